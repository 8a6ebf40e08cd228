/*
 * Holds one video's details: a name, an image, an id, a URL, a tag, a description, play and
 * greeting counts, a brief, an item value, a VIP flag and a playability flag, together with an int
 * number and a selected flag. Counts and flags from the data are Strings, while number and isSel
 * are true primitives. The whole object can cross a Parcel: writeToParcel writes every field in a
 * fixed order that differs from the declaration order, and the Parcel constructor, reached through
 * CREATOR or getCREATOR, reads that order back.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDetailModel implements Parcelable {

    private String is_vip;
    private String video_name;
    private String img;
    private String video_id;
    private String video_url;
    private String video_tag;
    private String video_des;
    private String video_play_num;
    private String greeting_num;
    private String video_brief;
    private String item;
    /**
     * number is an int with no initializer, so it starts at 0, and it is written to the Parcel
     * with writeInt rather than as a string.
     */
    private int    number;

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    private String is_can_play;
    /**
     * isSel starts false. It is kept in the Parcel as a single byte because the code writes and
     * reads it with writeByte and readByte.
     */
    private boolean isSel;

    /**
     * The accessor is named isSel to match the field; setSel writes the field that this returns.
     */
    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getIs_vip() {
        return is_vip;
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

    public String getVideo_tag() {
        return video_tag;
    }

    public String getVideo_des() {
        return video_des;
    }

    public String getVideo_play_num() {
        return video_play_num;
    }

    public String getGreeting_num() {
        return greeting_num;
    }

    public String getVideo_brief() {
        return video_brief;
    }

    public String getItem() {
        return item;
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

    public void setVideo_tag(String video_tag) {
        this.video_tag = video_tag;
    }

    public void setVideo_des(String video_des) {
        this.video_des = video_des;
    }

    public void setVideo_play_num(String video_play_num) {
        this.video_play_num = video_play_num;
    }

    public void setGreeting_num(String greeting_num) {
        this.greeting_num = greeting_num;
    }

    public void setVideo_brief(String video_brief) {
        this.video_brief = video_brief;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setIs_can_play(String is_can_play) {
        this.is_can_play = is_can_play;
    }

    /**
     * Declared explicitly because the Parcel constructor would otherwise leave the class with no
     * no-argument constructor; a new object has null strings, number 0 and isSel false.
     */
    public VideoDetailModel() {
    }

    /**
     * The layout is number, seven strings, a selection byte, video_brief and then is_vip, item and
     * is_can_play. It must mirror writeToParcel exactly.
     */
    protected VideoDetailModel(Parcel in) {
        // This must be the first read, because writeToParcel writes number first with writeInt;
        // reading a string here would shift every later field.
        number = in.readInt();
        video_name = in.readString();
        img = in.readString();
        video_id = in.readString();
        video_url = in.readString();
        video_tag = in.readString();
        video_des = in.readString();
        video_play_num = in.readString();
        greeting_num = in.readString();
        // Any non-zero byte becomes true, which matches writeToParcel writing 1 for true and 0 for
        // false.
        isSel = in.readByte() != 0;
        video_brief = in.readString();
        // is_vip is read near the end although it is declared first, because that is where
        // writeToParcel puts it.
        is_vip = in.readString();
        item = in.readString();
        is_can_play = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class must be written here and read in the Parcel constructor at
        // the same position, or all later values shift by one.
        dest.writeInt(number);
        dest.writeString(video_name);
        dest.writeString(img);
        dest.writeString(video_id);
        dest.writeString(video_url);
        dest.writeString(video_tag);
        dest.writeString(video_des);
        dest.writeString(video_play_num);
        dest.writeString(greeting_num);
        // The boolean is written as a byte because this code stores it as a single 1 or 0 value
        // rather than a string.
        dest.writeByte((byte) (isSel ? 1 : 0));
        dest.writeString(video_brief);
        dest.writeString(is_vip);
        dest.writeString(item);
        dest.writeString(is_can_play);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds this static field by its name, CREATOR; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<VideoDetailModel> CREATOR = new Creator<VideoDetailModel>() {
        @Override
        public VideoDetailModel createFromParcel(Parcel in) {
            return new VideoDetailModel(in);
        }

        @Override
        public VideoDetailModel[] newArray(int size) {
            return new VideoDetailModel[size];
        }
    };

    /**
     * Returns the same static CREATOR instance every time and never builds a new one.
     */
    public static Creator<VideoDetailModel> getCREATOR() {
        return CREATOR;
    }
}
