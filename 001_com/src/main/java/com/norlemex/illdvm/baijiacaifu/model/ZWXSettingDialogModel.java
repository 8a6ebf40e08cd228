/*
 * Holds one colour string and a selected flag, and is parcelable so it can travel in Android
 * bundles and intents. The colour is written before the flag, and the Parcel constructor reads
 * them back in that same order; changing the order on one side only breaks the round trip.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZWXSettingDialogModel implements Parcelable {

    private String zwxColor;
    private boolean isSel;

    public String getZwxColor() {
        return zwxColor;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public void setZwxColor(String zwxColor) {
        this.zwxColor = zwxColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.zwxColor);
        // A true flag goes out as byte 1 and comes back as true, because any non-zero byte reads
        // as true.
        dest.writeByte(this.isSel ? (byte) 1 : (byte) 0);
    }

    public ZWXSettingDialogModel() {
    }

    protected ZWXSettingDialogModel(Parcel in) {
        this.zwxColor = in.readString();
        this.isSel = in.readByte() != 0;
    }

    public static final Creator<ZWXSettingDialogModel> CREATOR = new Creator<ZWXSettingDialogModel>() {
        @Override
        public ZWXSettingDialogModel createFromParcel(Parcel source) {
            return new ZWXSettingDialogModel(source);
        }

        @Override
        public ZWXSettingDialogModel[] newArray(int size) {
            return new ZWXSettingDialogModel[size];
        }
    };
}
