/*
 * Holds one video entry with a VIP flag, a name, an image, an id, a URL, a playability flag, a
 * series name and a description. All fields are Strings. Parcelable support covers seven of the
 * eight fields: writeToParcel writes them in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoRecentlyReleasedModel implements Parcelable {

    private String is_vip;
    private String video_name;
    private String img;
    private String video_id;
    private String video_url;
    private String is_can_play;
    /**
     * series_name is neither written nor read in the Parcel methods, so a copy rebuilt from a
     * Parcel has it null whatever the source held.
     */
    private String series_name;

    public String getVideo_des() {
        return video_des;
    }

    public void setVideo_des(String video_des) {
        this.video_des = video_des;
    }

    /**
     * video_des is declared after its accessors, but it is still written and read last in the
     * Parcel layout.
     */
    private String video_des;

    public String getIs_vip() {
        return is_vip;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getImg() {
        return img;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getIs_can_play() {
        return is_can_play;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setIs_can_play(String is_can_play) {
        this.is_can_play = is_can_play;
    }

    /**
     * Declared explicitly because the Parcel constructor would otherwise remove the implicit
     * no-argument constructor.
     */
    public VideoRecentlyReleasedModel() {
    }

    /**
     * Each read takes the next value in sequence, so this list must match writeToParcel line for
     * line; reordering either one shifts values into the wrong fields.
     */
    protected VideoRecentlyReleasedModel(Parcel in) {
        is_vip = in.readString();
        video_name = in.readString();
        img = in.readString();
        video_id = in.readString();
        video_url = in.readString();
        is_can_play = in.readString();
        video_des = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString returns it as null, so empty fields survive the
        // round trip.
        dest.writeString(is_vip);
        dest.writeString(video_name);
        dest.writeString(img);
        dest.writeString(video_id);
        dest.writeString(video_url);
        dest.writeString(is_can_play);
        dest.writeString(video_des);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoRecentlyReleasedModel> CREATOR = new Creator<VideoRecentlyReleasedModel>() {
        @Override
        public VideoRecentlyReleasedModel createFromParcel(Parcel in) {
            return new VideoRecentlyReleasedModel(in);
        }

        @Override
        public VideoRecentlyReleasedModel[] newArray(int size) {
            return new VideoRecentlyReleasedModel[size];
        }
    };
}
