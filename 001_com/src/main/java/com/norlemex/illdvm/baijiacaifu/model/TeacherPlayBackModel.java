package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐回放列表
 */
public final class TeacherPlayBackModel implements Parcelable{
    private String playback_id;
    private String cover;
    private String duration_his;
    private String time;
    private String title;

    /**
     * Reads five strings in the order writeToParcel writes them; swapping any two would swap those
     * fields after unparceling. This protected constructor is the only one, so outside this
     * package instances come from CREATOR.
     */
    protected TeacherPlayBackModel(Parcel in) {
        this.playback_id = in.readString();
        this.cover = in.readString();
        this.duration_his = in.readString();
        this.time = in.readString();
        this.title = in.readString();
    }

    public String getCover() {
        return cover;
    }

    public String getDuration_his() {
        return duration_his;
    }

    public String getPlayback_id() {
        return playback_id;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDuration_his(String duration_his) {
        this.duration_his = duration_his;
    }

    public void setPlayback_id(String playback_id) {
        this.playback_id = playback_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is written, so a parceled copy keeps all five values. A new field must be
        // added here and in the constructor at the same position.
        dest.writeString(this.playback_id);
        dest.writeString(this.cover);
        dest.writeString(this.duration_his);
        dest.writeString(this.time);
        dest.writeString(this.title);
    }

    /**
     * Must stay public, static, final and named CREATOR for the platform to find it when
     * unparceling.
     */
    public static final Creator<TeacherPlayBackModel> CREATOR = new Creator<TeacherPlayBackModel>() {
        @Override
        public TeacherPlayBackModel createFromParcel(Parcel source) {
            return new TeacherPlayBackModel(source);
        }

        @Override
        public TeacherPlayBackModel[] newArray(int size) {
            return new TeacherPlayBackModel[size];
        }
    };
}
