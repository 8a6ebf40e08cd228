/*
 * Holds one snapshot of rise versus fall counts with its display time, and is Parcelable so it can
 * be passed between Android components. The counts come in five up/down pairs: one unprefixed pair
 * and pairs prefixed SH, SZ, ZXB and CYB, all plain ints. Serialization is a fixed sequence:
 * writeToParcel emits the string and then ten ints. The protected Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RTBP_RiseAndFallcontrastModel implements Parcelable {

    /**
     * Returned by getDisplayTime exactly as stored, unlike the trend model's getter, so any "/"
     * separators reach callers as sent.
     */
    private String DisplayTime;
    private int    UPNum;
    private int    DownNum;
    private int    SHUPNum;
    private int    SHDownNum;
    private int    SZUPNum;
    private int    SZDownNum;
    private int    ZXBUPNum;
    private int    ZXBDownNum;
    private int    CYBUPNum;
    private int    CYBDownNum;

    /**
     * A new instance has DisplayTime null and every count at 0 until the setters run.
     */
    public RTBP_RiseAndFallcontrastModel() {
    }

    public int getCYBDownNum() {
        return CYBDownNum;
    }

    public int getCYBUPNum() {
        return CYBUPNum;
    }

    public String getDisplayTime() {
        return DisplayTime;
    }

    public int getDownNum() {
        return DownNum;
    }

    public int getSHDownNum() {
        return SHDownNum;
    }

    public int getSHUPNum() {
        return SHUPNum;
    }

    public int getSZDownNum() {
        return SZDownNum;
    }

    public int getSZUPNum() {
        return SZUPNum;
    }

    public int getUPNum() {
        return UPNum;
    }

    public int getZXBDownNum() {
        return ZXBDownNum;
    }

    public int getZXBUPNum() {
        return ZXBUPNum;
    }

    public void setCYBDownNum(int CYBDownNum) {
        this.CYBDownNum = CYBDownNum;
    }

    public void setCYBUPNum(int CYBUPNum) {
        this.CYBUPNum = CYBUPNum;
    }

    public void setDisplayTime(String displayTime) {
        DisplayTime = displayTime;
    }

    public void setDownNum(int downNum) {
        DownNum = downNum;
    }

    public void setSHDownNum(int SHDownNum) {
        this.SHDownNum = SHDownNum;
    }

    public void setSHUPNum(int SHUPNum) {
        this.SHUPNum = SHUPNum;
    }

    public void setSZDownNum(int SZDownNum) {
        this.SZDownNum = SZDownNum;
    }

    public void setSZUPNum(int SZUPNum) {
        this.SZUPNum = SZUPNum;
    }

    public void setUPNum(int UPNum) {
        this.UPNum = UPNum;
    }

    public void setZXBDownNum(int ZXBDownNum) {
        this.ZXBDownNum = ZXBDownNum;
    }

    public void setZXBUPNum(int ZXBUPNum) {
        this.ZXBUPNum = ZXBUPNum;
    }

    /**
     * Returns 0 because no field is a file descriptor, so no special marshalling flags are
     * reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order matters: the string goes first, then each up count before its down count, pair
        // by pair. The Parcel constructor below relies on this exact layout.
        dest.writeString(this.DisplayTime);
        dest.writeInt(this.UPNum);
        dest.writeInt(this.DownNum);
        dest.writeInt(this.SHUPNum);
        dest.writeInt(this.SHDownNum);
        dest.writeInt(this.SZUPNum);
        dest.writeInt(this.SZDownNum);
        dest.writeInt(this.ZXBUPNum);
        dest.writeInt(this.ZXBDownNum);
        dest.writeInt(this.CYBUPNum);
        dest.writeInt(this.CYBDownNum);
    }

    /**
     * Mirrors writeToParcel field for field. Adding a field means inserting a write and a read at
     * the same position in both.
     */
    protected RTBP_RiseAndFallcontrastModel(Parcel in) {
        this.DisplayTime = in.readString();
        this.UPNum = in.readInt();
        this.DownNum = in.readInt();
        this.SHUPNum = in.readInt();
        this.SHDownNum = in.readInt();
        this.SZUPNum = in.readInt();
        this.SZDownNum = in.readInt();
        this.ZXBUPNum = in.readInt();
        this.ZXBDownNum = in.readInt();
        this.CYBUPNum = in.readInt();
        this.CYBDownNum = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays of them when unparcelling.
     * newArray only allocates, leaving each slot null.
     */
    public static final Parcelable.Creator<RTBP_RiseAndFallcontrastModel> CREATOR = new Parcelable.Creator<RTBP_RiseAndFallcontrastModel>() {
        @Override
        public RTBP_RiseAndFallcontrastModel createFromParcel(Parcel source) {
            return new RTBP_RiseAndFallcontrastModel(source);
        }

        @Override
        public RTBP_RiseAndFallcontrastModel[] newArray(int size) {
            return new RTBP_RiseAndFallcontrastModel[size];
        }
    };
}
