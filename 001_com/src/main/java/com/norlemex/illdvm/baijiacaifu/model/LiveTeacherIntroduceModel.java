/*
 * Teacher profile record of nine String fields that can cross Android component or process
 * boundaries as a Parcelable. writeToParcel writes the nine fields in a fixed order, and the
 * protected constructor, reached through CREATOR, reads them back in that same order. Getters and
 * setters store and return values unchanged. The only constructor declared takes a Parcel, so in
 * this code a new instance comes from unparcelling.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

//    成员：老师介绍 model
public final class LiveTeacherIntroduceModel implements Parcelable {

    /**
     * anchor_id	老师id
     * anchor_name	老师名称
     * makeup_photo	头像
     * introduction_auth	简介(详细介绍)
     * introduction	简介
     * name	职称
     * start_time	执业时间
     * end_time	执业终止时间
     * status	状态1在职0默认离职
     */

    private String anchor_id;
    private String anchor_name;
    private String makeup_photo;
    private String introduction_auth;
    private String introduction;
    private String name;
    private String start_time;
    private String end_time;
    private String status;

    /**
     * Each readString must match the write at the same position in writeToParcel: anchor_id,
     * anchor_name, makeup_photo, introduction_auth, introduction, name, start_time, end_time,
     * status. Moving or adding a single read shifts every later field onto the wrong value, and no
     * error is raised. A null written by writeString reads back as null.
     */
    protected LiveTeacherIntroduceModel(Parcel in) {
        anchor_id = in.readString();
        anchor_name = in.readString();
        makeup_photo = in.readString();
        introduction_auth = in.readString();
        introduction = in.readString();
        name = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        status = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when rebuilding the object
     * from a Parcel, so it must keep that name and stay public static final.
     */
    public static final Creator<LiveTeacherIntroduceModel> CREATOR = new Creator<LiveTeacherIntroduceModel>() {
        @Override
        public LiveTeacherIntroduceModel createFromParcel(Parcel in) {
            return new LiveTeacherIntroduceModel(in);
        }

        @Override
        public LiveTeacherIntroduceModel[] newArray(int size) {
            // Returns an array of the requested size filled with nulls; Parcel fills the slots
            // when it reads a typed array.
            return new LiveTeacherIntroduceModel[size];
        }
    };

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getAnchor_name() {
        return anchor_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIntroduction_auth() {
        return introduction_auth;
    }

    public String getMakeup_photo() {
        return makeup_photo;
    }

    public String getName() {
        return name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIntroduction_auth(String introduction_auth) {
        this.introduction_auth = introduction_auth;
    }

    public void setMakeup_photo(String makeup_photo) {
        this.makeup_photo = makeup_photo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // 0 means none of the written content is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(anchor_id);
        dest.writeString(anchor_name);
        dest.writeString(makeup_photo);
        dest.writeString(introduction_auth);
        dest.writeString(introduction);
        dest.writeString(name);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(status);
    }

    /**
     * Returns the same shared CREATOR instance on every call.
     */
    public static Creator<LiveTeacherIntroduceModel> getCREATOR() {
        return CREATOR;
    }
}
