/*
 * Holds one product row for a floating list as five text values, each read and written through a
 * plain getter and setter pair with no checks, so any field left unset reads back as null.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 浮动列表中理财产品模型
 */

public class FloatListProductListModel {

    /**
     * Every value, the price included, is stored as a String, so any numeric use has to parse it
     * at the call site.
     */
    private String GoodsType;
    private String ImageID;
    private String ProductInfo;
    private String ProductName;
    private String ProductPrice;

    public String getGoodsType() {
        return GoodsType;
    }

    public String getImageID() {
        return ImageID;
    }

    public String getProductInfo() {
        return ProductInfo;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductPrice() {
        return ProductPrice;
    }

    public void setGoodsType(String GoodsType) {
        this.GoodsType = GoodsType;
    }

    public void setImageID(String ImageID) {
        this.ImageID = ImageID;
    }

    public void setProductInfo(String ProductInfo) {
        this.ProductInfo = ProductInfo;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public void setProductPrice(String ProductPrice) {
        this.ProductPrice = ProductPrice;
    }
}
