/*
 * Holds a time label and two float values, SHZSZF and ZRZTGZF, and moves them between Android
 * components as a Parcelable. The public no-argument constructor plus setters build an instance
 * directly. CREATOR rebuilds one through the protected constructor, which reads the values back in
 * the order writeToParcel wrote them.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

/***
 *赚钱效应模型
 */
public class RTBP_ProfitMakingEffectModel implements Parcelable {
    private String DisplayTime;
    private float  SHZSZF;
    private float ZRZTGZF;

    public String getDisplayTime() {
        return DisplayTime;
    }

    public float getSHZSZF() {
        return SHZSZF;
    }

    public float getZRZTGZF() {
        return ZRZTGZF;
    }

    public void setDisplayTime(String displayTime) {
        DisplayTime = displayTime;
    }

    public void setSHZSZF(float SHZSZF) {
        this.SHZSZF = SHZSZF;
    }

    public void setZRZTGZF(float ZRZTGZF) {
        this.ZRZTGZF = ZRZTGZF;
    }


    public RTBP_ProfitMakingEffectModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the string first, then SHZSZF, then ZRZTGZF; the Parcel constructor reads in
        // exactly this order, since a parcel has no field names and position alone decides where
        // each value goes.
        dest.writeString(this.DisplayTime);
        dest.writeFloat(this.SHZSZF);
        dest.writeFloat(this.ZRZTGZF);
    }

    protected RTBP_ProfitMakingEffectModel(Parcel in) {
        this.DisplayTime = in.readString();
        this.SHZSZF = in.readFloat();
        this.ZRZTGZF = in.readFloat();
    }

    public static final Creator<RTBP_ProfitMakingEffectModel> CREATOR = new Creator<RTBP_ProfitMakingEffectModel>() {
        @Override
        public RTBP_ProfitMakingEffectModel createFromParcel(Parcel source) {
            return new RTBP_ProfitMakingEffectModel(source);
        }

        @Override
        public RTBP_ProfitMakingEffectModel[] newArray(int size) {
            return new RTBP_ProfitMakingEffectModel[size];
        }
    };
}
