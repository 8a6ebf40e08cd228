/*
 * Holds fourteen int counts and one display string for a distribution, and moves them between
 * Android components as a Parcelable. The Prt fields form a series with the suffixes D7, D5, D2,
 * D0, 0, Z0, Z2, Z5, Z7 and ZT, and the parcel order follows that series rather than field
 * declaration order. Getters and setters pass values through unchanged.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 涨跌分布模型
 */
public class RTBP_RiseAndFallDistributionModel implements Parcelable {
    private int DTNum;
    private int DownNum;
    private int Prt0Num;
    private int PrtD0Num;
    private int PrtD2Num;
    private int PrtD5Num;
    private int PrtD7Num;
    private int PrtZ0Num;
    private int PrtZ2Num;
    private int PrtZ5Num;
    private int PrtZ7Num;
    private int PrtZTNum;
    /**
     * The only non-int field; it travels first in the parcel, ahead of all the counts.
     */
    private String show_str;
    private int TPNum;
    private int UPNum;

    public int getDTNum() {
        return DTNum;
    }

    public int getDownNum() {
        return DownNum;
    }

    public int getPrt0Num() {
        return Prt0Num;
    }

    public int getPrtD0Num() {
        return PrtD0Num;
    }

    public int getPrtD2Num() {
        return PrtD2Num;
    }

    public int getPrtD5Num() {
        return PrtD5Num;
    }

    public int getPrtD7Num() {
        return PrtD7Num;
    }

    public int getPrtZ0Num() {
        return PrtZ0Num;
    }

    public int getPrtZ2Num() {
        return PrtZ2Num;
    }

    public int getPrtZ5Num() {
        return PrtZ5Num;
    }

    public int getPrtZ7Num() {
        return PrtZ7Num;
    }

    public int getPrtZTNum() {
        return PrtZTNum;
    }

    public String getShow_str() {
        return show_str;
    }

    public int getTPNum() {
        return TPNum;
    }

    public int getUPNum() {
        return UPNum;
    }

    public void setDTNum(int DTNum) {
        this.DTNum = DTNum;
    }

    public void setDownNum(int downNum) {
        DownNum = downNum;
    }

    public void setPrt0Num(int prt0Num) {
        Prt0Num = prt0Num;
    }

    public void setPrtD0Num(int prtD0Num) {
        PrtD0Num = prtD0Num;
    }

    public void setPrtD2Num(int prtD2Num) {
        PrtD2Num = prtD2Num;
    }

    public void setPrtD5Num(int prtD5Num) {
        PrtD5Num = prtD5Num;
    }

    public void setPrtD7Num(int prtD7Num) {
        PrtD7Num = prtD7Num;
    }

    public void setPrtZ0Num(int prtZ0Num) {
        PrtZ0Num = prtZ0Num;
    }

    public void setPrtZ2Num(int prtZ2Num) {
        PrtZ2Num = prtZ2Num;
    }

    public void setPrtZ5Num(int prtZ5Num) {
        PrtZ5Num = prtZ5Num;
    }

    public void setPrtZ7Num(int prtZ7Num) {
        PrtZ7Num = prtZ7Num;
    }

    public void setPrtZTNum(int prtZTNum) {
        PrtZTNum = prtZTNum;
    }

    public void setShow_str(String show_str) {
        this.show_str = show_str;
    }

    public void setTPNum(int TPNum) {
        this.TPNum = TPNum;
    }

    public void setUPNum(int UPNum) {
        this.UPNum = UPNum;
    }

    /**
     * Public no-argument constructor for building an empty instance and filling it through
     * setters; every count starts at 0 and show_str at null.
     */
    public RTBP_RiseAndFallDistributionModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes show_str and DTNum, then the Prt series from D7 down to D0, Prt0, Z0 up to ZT,
        // then UPNum, DownNum and TPNum, fifteen values in all. The Parcel constructor must read
        // this exact sequence. Adding a field here without the same change there shifts every
        // later int by one slot.
        dest.writeString(this.show_str);
        dest.writeInt(this.DTNum);
        dest.writeInt(this.PrtD7Num);
        dest.writeInt(this.PrtD5Num);
        dest.writeInt(this.PrtD2Num);
        dest.writeInt(this.PrtD0Num);
        dest.writeInt(this.Prt0Num);
        dest.writeInt(this.PrtZ0Num);
        dest.writeInt(this.PrtZ2Num);
        dest.writeInt(this.PrtZ5Num);
        dest.writeInt(this.PrtZ7Num);
        dest.writeInt(this.PrtZTNum);
        dest.writeInt(this.UPNum);
        dest.writeInt(this.DownNum);
        dest.writeInt(this.TPNum);
    }

    /**
     * Reads the fifteen values in writeToParcel's order; for example, the second int read is
     * PrtD7Num, not DownNum as field declaration order would suggest.
     */
    protected RTBP_RiseAndFallDistributionModel(Parcel in) {
        this.show_str = in.readString();
        this.DTNum = in.readInt();
        this.PrtD7Num = in.readInt();
        this.PrtD5Num = in.readInt();
        this.PrtD2Num = in.readInt();
        this.PrtD0Num = in.readInt();
        this.Prt0Num = in.readInt();
        this.PrtZ0Num = in.readInt();
        this.PrtZ2Num = in.readInt();
        this.PrtZ5Num = in.readInt();
        this.PrtZ7Num = in.readInt();
        this.PrtZTNum = in.readInt();
        this.UPNum = in.readInt();
        this.DownNum = in.readInt();
        this.TPNum = in.readInt();
    }

    /**
     * Used by Android to rebuild instances through the protected Parcel constructor and to
     * allocate arrays whose slots start null.
     */
    public static final Creator<RTBP_RiseAndFallDistributionModel> CREATOR = new Creator<RTBP_RiseAndFallDistributionModel>() {
        @Override
        public RTBP_RiseAndFallDistributionModel createFromParcel(Parcel source) {
            return new RTBP_RiseAndFallDistributionModel(source);
        }

        @Override
        public RTBP_RiseAndFallDistributionModel[] newArray(int size) {
            return new RTBP_RiseAndFallDistributionModel[size];
        }
    };
}
