/*
 * Describes one chart line by a number, a colour string and a selected flag. It implements
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR is what Android calls to rebuild the
 * object.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZWXLineModel implements Parcelable{

    private int lineNumber;
    private String lineColor;
    private boolean isSel;

    public String getLineColor() {
        return lineColor;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.lineNumber);
        dest.writeString(this.lineColor);
        // The flag is written as byte 1 or 0. The constructor reads any non-zero byte back as
        // true, so true survives the round trip.
        dest.writeByte(this.isSel ? (byte) 1 : (byte) 0);
    }

    public ZWXLineModel() {
    }

    protected ZWXLineModel(Parcel in) {
        this.lineNumber = in.readInt();
        this.lineColor = in.readString();
        this.isSel = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ZWXLineModel> CREATOR = new Parcelable.Creator<ZWXLineModel>() {
        @Override
        public ZWXLineModel createFromParcel(Parcel source) {
            return new ZWXLineModel(source);
        }

        @Override
        public ZWXLineModel[] newArray(int size) {
            return new ZWXLineModel[size];
        }
    };
}
