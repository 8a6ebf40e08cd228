/*
 * Holds one recent note entry as strings: sn, sna, profit, profit status, days held and buy time.
 * It implements Parcelable so it can travel in an Intent or Bundle. writeToParcel and the Parcel
 * constructor handle the six fields in the same fixed order, which lets CREATOR rebuild an equal
 * object.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 笔记和最新
 */

public class NoteRecentModel implements Parcelable {

    private String sn;
    private String sna;
    private String profit;
    /**
     * Status kept as its own string; nothing here derives it from profit.
     */
    private String profit_status;
    private String hold_stock_day;
    private String buy_time;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSna() {
        return sna;
    }

    public void setSna(String sna) {
        this.sna = sna;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getProfit_status() {
        return profit_status;
    }

    public void setProfit_status(String profit_status) {
        this.profit_status = profit_status;
    }

    public String getHold_stock_day() {
        return hold_stock_day;
    }

    public void setHold_stock_day(String hold_stock_day) {
        this.hold_stock_day = hold_stock_day;
    }

    public String getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is sn, sna, profit, profit_status, hold_stock_day, buy_time. The Parcel
        // constructor reads the same sequence, so a new field must be inserted at the same
        // position on both sides.
        dest.writeString(this.sn);
        dest.writeString(this.sna);
        dest.writeString(this.profit);
        dest.writeString(this.profit_status);
        dest.writeString(this.hold_stock_day);
        dest.writeString(this.buy_time);
    }

    public NoteRecentModel() {
    }

    /**
     * Reads by position: Parcel strings carry no names, so a mismatch with writeToParcel would
     * shift values into the wrong fields without any error.
     */
    protected NoteRecentModel(Parcel in) {
        this.sn = in.readString();
        this.sna = in.readString();
        this.profit = in.readString();
        this.profit_status = in.readString();
        this.hold_stock_day = in.readString();
        this.buy_time = in.readString();
    }

    public static final Parcelable.Creator<NoteRecentModel> CREATOR = new Parcelable.Creator<NoteRecentModel>() {
        @Override
        public NoteRecentModel createFromParcel(Parcel source) {
            return new NoteRecentModel(source);
        }

        @Override
        public NoteRecentModel[] newArray(int size) {
            return new NoteRecentModel[size];
        }
    };
}
