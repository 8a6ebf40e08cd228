/*
 * Groups a sub-category's name and description with its list of AllStrategyGridModel items and an
 * IS_SHOW flag, all set and read through plain accessors.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.util.List;

public class AllStrategyModel {

    private String des;//子类简述
    private String name;//子类名称
    private List<AllStrategyGridModel> goods;//子类商品列表
    /**
     * A primitive boolean, so it starts false and reads false until setIS_SHOW changes it; its
     * accessors are isIS_SHOW and setIS_SHOW.
     */
    private boolean IS_SHOW;//是否显示

    public String getDes() {
        return des;
    }

    /**
     * Returns the stored list reference, or null if setGoods was never called.
     */
    public List<AllStrategyGridModel> getGoods() {
        return goods;
    }

    public String getName() {
        return name;
    }

    public boolean isIS_SHOW() {
        return IS_SHOW;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setGoods(List<AllStrategyGridModel> goods) {
        this.goods = goods;
    }

    public void setIS_SHOW(boolean IS_SHOW) {
        this.IS_SHOW = IS_SHOW;
    }

    public void setName(String name) {
        this.name = name;
    }
}
