/*
 * Stores one time point with a display time, an int count and a float rate, and is Parcelable so
 * it can be sent between Android components through writeToParcel and CREATOR.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RTBP_UncompletedClosureTodayModel implements Parcelable {
    private String DisplayTime;   //时间
    private int    ZBNum;         //涨停打开数
    /**
     * Kept as a float with no scaling here, so whether it holds a fraction or a percentage depends
     * on whoever sets it.
     */
    private float  ZBL;           //炸板率

    public RTBP_UncompletedClosureTodayModel() {
    }


    public String getDisplayTime() {
        return DisplayTime;
    }

    public float getZBL() {
        return ZBL;
    }

    public int getZBNum() {
        return ZBNum;
    }

    public void setDisplayTime(String displayTime) {
        DisplayTime = displayTime;
    }

    public void setZBL(float ZBL) {
        this.ZBL = ZBL;
    }

    public void setZBNum(int ZBNum) {
        this.ZBNum = ZBNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as string, int, float. The Parcel constructor reads them with readString,
        // readInt and readFloat in that order, and swapping the int and float reads would
        // misinterpret the bits.
        dest.writeString(this.DisplayTime);
        dest.writeInt(this.ZBNum);
        dest.writeFloat(this.ZBL);
    }

    protected RTBP_UncompletedClosureTodayModel(Parcel in) {
        this.DisplayTime = in.readString();
        this.ZBNum = in.readInt();
        this.ZBL = in.readFloat();
    }

    public static final Parcelable.Creator<RTBP_UncompletedClosureTodayModel> CREATOR = new Parcelable.Creator<RTBP_UncompletedClosureTodayModel>() {
        @Override
        public RTBP_UncompletedClosureTodayModel createFromParcel(Parcel source) {
            return new RTBP_UncompletedClosureTodayModel(source);
        }

        @Override
        public RTBP_UncompletedClosureTodayModel[] newArray(int size) {
            return new RTBP_UncompletedClosureTodayModel[size];
        }
    };
}
