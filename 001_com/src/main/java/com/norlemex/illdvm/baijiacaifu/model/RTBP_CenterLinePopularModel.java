/*
 * Holds a time label and three stock counts, and can be passed between Android components as a
 * Parcelable. getDisplayTime turns slashes into dashes on every read, while the stored field and
 * its parcel copy keep the raw text. writeToParcel and the Parcel constructor use the same order,
 * which is what lets CREATOR rebuild an equal object.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 市场情绪模型
 */
public class RTBP_CenterLinePopularModel implements Parcelable {
    private String DisplayTime;
    private int DownCount;
    private int StockCount;
    private int UpCount;

    public String getDisplayTime() {
        // Replaces every slash, so "x/y/z" becomes "x-y-z"; text without a slash is returned as
        // is. A null label throws NullPointerException at contains.
        return DisplayTime.contains("/") ? DisplayTime.replace("/", "-") : DisplayTime;
    }

    public int getDownCount() {
        return DownCount;
    }

    public int getStockCount() {
        return StockCount;
    }

    public int getUpCount() {
        return UpCount;
    }

    public void setDisplayTime(String displayTime) {
        DisplayTime = displayTime;
    }

    public void setDownCount(int downCount) {
        DownCount = downCount;
    }

    public void setStockCount(int stockCount) {
        StockCount = stockCount;
    }

    public void setUpCount(int upCount) {
        UpCount = upCount;
    }

    public RTBP_CenterLinePopularModel() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is label, StockCount, UpCount, DownCount, which is not field declaration order;
        // the Parcel constructor must read the same sequence, or the counts land in the wrong
        // fields.
        dest.writeString(this.DisplayTime);
        dest.writeInt(this.StockCount);
        dest.writeInt(this.UpCount);
        dest.writeInt(this.DownCount);
    }


    protected RTBP_CenterLinePopularModel(Parcel in) {
        this.DisplayTime = in.readString();
        this.StockCount = in.readInt();
        this.UpCount = in.readInt();
        this.DownCount = in.readInt();
    }

    public static final Creator<RTBP_CenterLinePopularModel> CREATOR = new Creator<RTBP_CenterLinePopularModel>() {
        @Override
        public RTBP_CenterLinePopularModel createFromParcel(Parcel source) {
            return new RTBP_CenterLinePopularModel(source);
        }

        @Override
        public RTBP_CenterLinePopularModel[] newArray(int size) {
            return new RTBP_CenterLinePopularModel[size];
        }
    };
}
