/*
 * Holds an id and a description as strings and implements Parcelable, so the pair can be passed
 * between Android components.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 笔记细分
 * 适宜人群
 */

public class NoteCrowdModel implements Parcelable {

    private String des;
    private String id;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, id then des, must match the read order in the Parcel constructor;
        // swapping one side would put each value in the other field.
        dest.writeString(this.id);
        dest.writeString(this.des);
    }

    public NoteCrowdModel() {
    }

    protected NoteCrowdModel(Parcel in) {
        this.id = in.readString();
        this.des = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it must be public static
     * final and named CREATOR.
     */
    public static final Creator<NoteCrowdModel> CREATOR = new Creator<NoteCrowdModel>() {
        @Override
        public NoteCrowdModel createFromParcel(Parcel source) {
            return new NoteCrowdModel(source);
        }

        @Override
        public NoteCrowdModel[] newArray(int size) {
            return new NoteCrowdModel[size];
        }
    };
}
