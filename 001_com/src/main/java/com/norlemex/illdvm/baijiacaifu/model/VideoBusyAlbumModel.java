/*
 * Holds one video series entry: a series name and id, an image, a first video URL, a total count,
 * VIP and playability flags, and the name, id and description of a video. All ten fields are
 * Strings, counts and flags included. It can cross a Parcel whole: writeToParcel writes the ten
 * fields in a fixed order and the Parcel constructor, called from CREATOR, reads them back in that
 * same order. Any field added must go into both methods at the same position.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoBusyAlbumModel implements Parcelable {

    private String is_vip;
    private String series_name;
    private String img;
    private String series_id;
    private String first_video_url;
    /**
     * total_count is a String like the rest, so callers have to parse it before using it as a
     * number.
     */
    private String total_count;
    private String is_can_play;
    private String video_des;
    private String video_id;
    private String video_name;

    public String getIs_vip() {
        return is_vip;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getImg() {
        return img;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getFirst_video_url() {
        return first_video_url;
    }

    public String getTotal_count() {
        return total_count;
    }

    public String getIs_can_play() {
        return is_can_play;
    }

    public String getVideo_des() {
        return video_des;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public void setFirst_video_url(String first_video_url) {
        this.first_video_url = first_video_url;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public void setIs_can_play(String is_can_play) {
        this.is_can_play = is_can_play;
    }

    public void setVideo_des(String video_des) {
        this.video_des = video_des;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }


    /**
     * This must be declared explicitly, because declaring the Parcel constructor removes Java's
     * implicit no-argument one. A new object has every field null.
     */
    public VideoBusyAlbumModel() {
    }

    /**
     * Parcel values carry no names, so each readString here takes whatever value is next in the
     * stream. Swapping two lines here, or in writeToParcel, silently puts values in the wrong
     * fields instead of failing.
     */
    protected VideoBusyAlbumModel(Parcel in) {
        is_vip = in.readString();
        series_name = in.readString();
        img = in.readString();
        series_id = in.readString();
        first_video_url = in.readString();
        total_count = in.readString();
        is_can_play = in.readString();
        video_des = in.readString();
        video_id = in.readString();
        video_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and the matching readString returns null, so null fields
        // survive the round trip.
        dest.writeString(is_vip);
        dest.writeString(series_name);
        dest.writeString(img);
        dest.writeString(series_id);
        dest.writeString(first_video_url);
        dest.writeString(total_count);
        dest.writeString(is_can_play);
        dest.writeString(video_des);
        dest.writeString(video_id);
        dest.writeString(video_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds this static field by its name, CREATOR; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<VideoBusyAlbumModel> CREATOR = new Creator<VideoBusyAlbumModel>() {
        @Override
        public VideoBusyAlbumModel createFromParcel(Parcel in) {
            return new VideoBusyAlbumModel(in);
        }

        @Override
        public VideoBusyAlbumModel[] newArray(int size) {
            return new VideoBusyAlbumModel[size];
        }
    };
}
