/*
 * Holds one record of eleven string fields with getters and setters, and lets it move between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order. The
 * protected Parcel constructor reads them back in that same order. CREATOR calls that constructor
 * so the platform can rebuild single instances and arrays. Parcel strings are read by position, so
 * adding, removing or reordering a field means changing both methods together.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyingActionItemModel implements Parcelable {
    /**
     * Every field is a String, including the price, profit and time values, so no parsing or
     * number checks happen in this class.
     */
    private String id;
    private String sna;
    private String sn;
    private String allcell;
    private String is_new;
    private String buyprice;
    private String profit;
    private String profit_status;
    private String buy_time;
    private String holding_status;
    private String holding_operation;

    /**
     * Needed alongside the Parcel constructor so plain code can build an empty instance; every
     * field stays null until its setter runs.
     */
    public BuyingActionItemModel() {
    }

    public String getAllcell() {
        return allcell;
    }

    public String getBuy_time() {
        return buy_time;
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

    public String getProfit_status() {
        return profit_status;
    }

    public String getSn() {
        return sn;
    }

    public String getSna() {
        return sna;
    }

    public void setAllcell(String allcell) {
        this.allcell = allcell;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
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

    public void setProfit_status(String profit_status) {
        this.profit_status = profit_status;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSna(String sna) {
        this.sna = sna;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so an unset field is written as null and comes back as
        // null from readString.
        dest.writeString(this.id);
        dest.writeString(this.sna);
        dest.writeString(this.sn);
        dest.writeString(this.allcell);
        dest.writeString(this.is_new);
        dest.writeString(this.buyprice);
        dest.writeString(this.profit);
        dest.writeString(this.profit_status);
        dest.writeString(this.buy_time);
        dest.writeString(this.holding_status);
        dest.writeString(this.holding_operation);
    }

    /**
     * Must read in exactly the order writeToParcel wrote, because a Parcel has no field names. If
     * two lines were swapped, values would land in the wrong fields without any error.
     */
    protected BuyingActionItemModel(Parcel in) {
        this.id = in.readString();
        this.sna = in.readString();
        this.sn = in.readString();
        this.allcell = in.readString();
        this.is_new = in.readString();
        this.buyprice = in.readString();
        this.profit = in.readString();
        this.profit_status = in.readString();
        this.buy_time = in.readString();
        this.holding_status = in.readString();
        this.holding_operation = in.readString();
    }

    /**
     * Android looks up Parcelable factories through a public static field named CREATOR, so
     * renaming it breaks unparcelling.
     */
    public static final Creator<BuyingActionItemModel> CREATOR = new Creator<BuyingActionItemModel>() {
        @Override
        public BuyingActionItemModel createFromParcel(Parcel source) {
            return new BuyingActionItemModel(source);
        }

        @Override
        public BuyingActionItemModel[] newArray(int size) {
            return new BuyingActionItemModel[size];
        }
    };
}
