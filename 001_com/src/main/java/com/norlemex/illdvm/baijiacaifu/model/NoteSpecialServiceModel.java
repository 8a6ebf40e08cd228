/*
 * Describes one special-service item with a name, description, show flag and image id, and
 * implements Parcelable so it can be passed between Android components. Its four strings are
 * written and read in the same order: name, des, is_show, img_id.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可适当介绍笔记时用到的详细介绍
 * 则是其中的 专属服务
 */

public class NoteSpecialServiceModel implements Parcelable {
    private String name;
    private String des;
    /**
     * A flag kept as a string rather than a boolean, so any check on it compares text.
     */
    private String is_show;
    private String img_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.des);
        dest.writeString(this.is_show);
        dest.writeString(this.img_id);
    }

    public NoteSpecialServiceModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; a null written with writeString is read
     * back as null.
     */
    protected NoteSpecialServiceModel(Parcel in) {
        this.name = in.readString();
        this.des = in.readString();
        this.is_show = in.readString();
        this.img_id = in.readString();
    }

    public static final Creator<NoteSpecialServiceModel> CREATOR = new Creator<NoteSpecialServiceModel>() {
        @Override
        public NoteSpecialServiceModel createFromParcel(Parcel source) {
            return new NoteSpecialServiceModel(source);
        }

        @Override
        public NoteSpecialServiceModel[] newArray(int size) {
            return new NoteSpecialServiceModel[size];
        }
    };
}
