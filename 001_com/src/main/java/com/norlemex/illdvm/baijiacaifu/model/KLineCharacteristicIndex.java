/*
 * Describes one selectable item: a position, a name, selection and image-visibility flags, an int
 * buy marker and a goods_type string. It can be built empty and filled by setters, or filled at
 * once by the six-argument constructor, and toString reports only part of this state.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class KLineCharacteristicIndex {
    private int index;
    private String CharacteristicIndexName;
    private boolean isSelected;//是否选择
    private boolean isVisibleImg;//图片是否显示
    /**
     * Kept as an int, and the getter isBuy returns that int unchanged, so callers compare it
     * against the values they use rather than test it as a boolean.
     */
    private int isBuy;//是否是买点
    private String goods_type;
    public String getCharacteristicIndexName() {
        return CharacteristicIndexName;
    }
    public void setCharacteristicIndexName(String characteristicIndexName) {
        CharacteristicIndexName = characteristicIndexName;
    }
    public boolean isSelected() {
        return isSelected;
    }
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    public boolean isVisibleImg() {
        return isVisibleImg;
    }
    public void setVisibleImg(boolean isVisibleImg) {
        this.isVisibleImg = isVisibleImg;
    }
    public int isBuy() {
        return isBuy;
    }
    public void setBuy(int buy) {
        this.isBuy = buy;
    }
    public String getGoods_type() {
            return goods_type;
        }
        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    /**
     * Arguments come in the order index, name, isSelected, isBuy, isVisibleImg, goods_type, which
     * differs from the field order, so positional callers must pass isBuy before isVisibleImg.
     */
    public KLineCharacteristicIndex(int index, String characteristicIndexName,
                                    boolean isSelected, int isBuy, boolean isVisibleImg,
                                 String goods_type) {
        super();
        this.index = index;
        CharacteristicIndexName = characteristicIndexName;
        this.isSelected = isSelected;
        this.isBuy = isBuy;
        this.isVisibleImg = isVisibleImg;
        this.goods_type = goods_type;
    }
    /**
     * Leaves index and isBuy at 0, both flags false and both strings null until setters run.
     */
    public KLineCharacteristicIndex() {
        super();
    }

    /**
     * Prints only the name, isBuy and goods_type, so two objects that differ in index or in either
     * flag give the same text.
     */
    @Override
    public String toString() {
        return "KLineCharacteristicIndex{" +
                "CharacteristicIndexName='" + CharacteristicIndexName + '\'' +
                ", isBuy=" + isBuy +
                ", goods_type='" + goods_type + '\'' +
                '}';
    }
}
