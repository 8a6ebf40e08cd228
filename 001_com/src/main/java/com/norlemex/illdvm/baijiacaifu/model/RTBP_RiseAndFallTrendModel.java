/*
 * Carries one point of a trend series: a display time and three int counts. It implements
 * Parcelable so instances can be placed in a Bundle or Intent. writeToParcel and the Parcel
 * constructor must move the fields in the same order and types. CREATOR is what Android calls to
 * rebuild an instance.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RTBP_RiseAndFallTrendModel implements Parcelable {

    private String DisplayTime;
    private int    NoLineZT;  //封板数
    private int    PrtZTNum;  //涨停数
    private int    DTNum;     //跌停数

    public RTBP_RiseAndFallTrendModel() {
    }

    public int getDTNum() {
        return DTNum;
    }

    public String getDisplayTime() {
        // Rewrites every "/" as "-", so "a/b/c" comes back as "a-b-c". The stored field is left
        // unchanged, and a null DisplayTime throws NullPointerException at contains.
        if(DisplayTime.contains("/")) {
            return DisplayTime.replace("/", "-");
        }else{
            return DisplayTime;
        }
    }

    public int getNoLineZT() {
        return NoLineZT;
    }

    public int getPrtZTNum() {
        return PrtZTNum;
    }

    public void setDTNum(int DTNum) {
        this.DTNum = DTNum;
    }

    public void setDisplayTime(String displayTime) {
        DisplayTime = displayTime;
    }

    public void setNoLineZT(int noLineZT) {
        NoLineZT = noLineZT;
    }

    public void setPrtZTNum(int prtZTNum) {
        PrtZTNum = prtZTNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.DisplayTime);
        dest.writeInt(this.NoLineZT);
        dest.writeInt(this.PrtZTNum);
        dest.writeInt(this.DTNum);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, one string then three ints; reordering
     * either side shifts every value into the wrong field.
     */
    protected RTBP_RiseAndFallTrendModel(Parcel in) {
        this.DisplayTime = in.readString();
        this.NoLineZT = in.readInt();
        this.PrtZTNum = in.readInt();
        this.DTNum = in.readInt();
    }

    public static final Parcelable.Creator<RTBP_RiseAndFallTrendModel> CREATOR = new Parcelable.Creator<RTBP_RiseAndFallTrendModel>() {
        @Override
        public RTBP_RiseAndFallTrendModel createFromParcel(Parcel source) {
            return new RTBP_RiseAndFallTrendModel(source);
        }

        @Override
        public RTBP_RiseAndFallTrendModel[] newArray(int size) {
            return new RTBP_RiseAndFallTrendModel[size];
        }
    };
}
