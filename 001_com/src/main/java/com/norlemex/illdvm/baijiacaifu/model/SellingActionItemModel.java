/*
 * Holds one trade record as thirteen strings covering identity, prices, profit, holding state and
 * dates. It implements Parcelable so a list item can be passed between Android components.
 * writeToParcel and the protected Parcel constructor form one fixed sequence, and CREATOR calls
 * that constructor when Android unparcels the record. The public no-argument constructor leaves
 * every field null for setter-based filling.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SellingActionItemModel implements Parcelable {

    /**
     * id is stored as text like the rest, and it is the first value written to and read from a
     * Parcel.
     */
    private String id;
    private String Symbol;          //股票名称
    private String SecurityID;      //股票代码
    private String allcell;         //买入单元
    private String is_new;          //标记
    /**
     * Prices and profit are strings, so callers must parse them before doing arithmetic. Whatever
     * text is supplied passes through untouched.
     */
    private String buyprice;        //成本价
    private String saleprice;       //交易价
    private String profit;          //收益率
    private String profit_color;    //收益率涨跌颜色
    private String holding_status;  //持仓状态颜色标识
    private String buy_date_ymd;    //买入日期
    private String sale_date_ymd;   //交易日期
    /**
     * holding_operation carries no label and is the last value in the parcel sequence.
     */
    private String holding_operation;

    public String getAllcell() {
        return allcell;
    }

    public String getBuy_date_ymd() {
        return buy_date_ymd;
    }

    public String getBuyprice() {
        return buyprice;
    }

    public String getHolding_operation() {
        return holding_operation;
    }

    public String getHolding_status() {
        return holding_status;
    }

    public String getId() {
        return id;
    }

    public String getIs_new() {
        return is_new;
    }

    public String getProfit() {
        return profit;
    }

    public String getProfit_color() {
        return profit_color;
    }

    public String getSale_date_ymd() {
        return sale_date_ymd;
    }

    public String getSaleprice() {
        return saleprice;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setAllcell(String allcell) {
        this.allcell = allcell;
    }

    public void setBuy_date_ymd(String buy_date_ymd) {
        this.buy_date_ymd = buy_date_ymd;
    }

    public void setBuyprice(String buyprice) {
        this.buyprice = buyprice;
    }

    public void setHolding_operation(String holding_operation) {
        this.holding_operation = holding_operation;
    }

    public void setHolding_status(String holding_status) {
        this.holding_status = holding_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setProfit_color(String profit_color) {
        this.profit_color = profit_color;
    }

    public void setSale_date_ymd(String sale_date_ymd) {
        this.sale_date_ymd = sale_date_ymd;
    }

    public void setSaleprice(String saleprice) {
        this.saleprice = saleprice;
    }

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public SellingActionItemModel() {
    }

    @Override
    public int describeContents() {
        // Returning 0 means no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in this order, which differs from the declaration order: holding_status goes
        // after both dates, just before holding_operation.
        dest.writeString(this.id);
        dest.writeString(this.Symbol);
        dest.writeString(this.SecurityID);
        dest.writeString(this.allcell);
        dest.writeString(this.is_new);
        dest.writeString(this.buyprice);
        dest.writeString(this.saleprice);
        dest.writeString(this.profit);
        dest.writeString(this.profit_color);
        dest.writeString(this.buy_date_ymd);
        dest.writeString(this.sale_date_ymd);
        dest.writeString(this.holding_status);
        dest.writeString(this.holding_operation);
    }

    /**
     * Must read in exactly the order writeToParcel wrote. Since every field is a string, swapping
     * two reads raises no error and silently puts, say, the trade date into holding_status.
     */
    protected SellingActionItemModel(Parcel in) {
        this.id = in.readString();
        this.Symbol = in.readString();
        this.SecurityID = in.readString();
        this.allcell = in.readString();
        this.is_new = in.readString();
        this.buyprice = in.readString();
        this.saleprice = in.readString();
        this.profit = in.readString();
        this.profit_color = in.readString();
        this.buy_date_ymd = in.readString();
        this.sale_date_ymd = in.readString();
        this.holding_status = in.readString();
        this.holding_operation = in.readString();
    }

    /**
     * Android's unparcelling looks up this public static CREATOR. createFromParcel delegates to
     * the protected constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<SellingActionItemModel> CREATOR = new Parcelable.Creator<SellingActionItemModel>() {
        @Override
        public SellingActionItemModel createFromParcel(Parcel source) {
            return new SellingActionItemModel(source);
        }

        @Override
        public SellingActionItemModel[] newArray(int size) {
            return new SellingActionItemModel[size];
        }
    };
}
