/*
 * Holds one row of a billboard list. Display strings for close price, net purchase, fall and
 * security code sit next to the raw SecurityID, the symbol, its day and a file name.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class BillboardListItemModel {

    private String ClosePrice;//收盘价展示
    private String Purchase;//净买入展示
    /**
     * SecurityID and SecurityIDInfo are set separately; the display form is not derived from the
     * ID here, so both must be filled.
     */
    private String SecurityID;//证券ID
    private String SecurityIDInfo;//证券代码展示
    private String Symbol;//证券名称
    private String SymbolDay;//信息发布时间
    private String fall;//跌幅展示
    /**
     * Only stored and returned; no file is opened or checked here.
     */
    private String file_name;//文件名

    public String getClosePrice() {
        return ClosePrice;
    }
    public String getFall() {
        return fall;
    }
    public String getFile_name() {
        return file_name;
    }
    public String getPurchase() {
        return Purchase;
    }
    public String getSecurityID() {
        return SecurityID;
    }
    public String getSecurityIDInfo() {
        return SecurityIDInfo;
    }
    public String getSymbol() {
        return Symbol;
    }
    public String getSymbolDay() {
        return SymbolDay;
    }
    public void setClosePrice(String closePrice) {
        ClosePrice = closePrice;
    }
    public void setFall(String fall) {
        this.fall = fall;
    }
    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }
    public void setPurchase(String purchase) {
        Purchase = purchase;
    }
    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }
    public void setSecurityIDInfo(String securityIDInfo) {
        SecurityIDInfo = securityIDInfo;
    }
    public void setSymbol(String symbol) {
        Symbol = symbol;
    }
    public void setSymbolDay(String symbolDay) {
        SymbolDay = symbolDay;
    }
}
