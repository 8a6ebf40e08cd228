/*
 * Holds one hot-topic item as ten string fields plus a list of stock_list entries, with plain
 * getters and setters, and makes it Parcelable so it can be passed in an Intent or Bundle.
 * writeToParcel flattens the fields into a Parcel, and CREATOR.createFromParcel rebuilds the
 * object through the Parcel constructor, which is the only constructor declared.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 热话精选 Model
 */

public final  class HotTopicsModel implements Parcelable {
    private String content_id;
    private String video_src;
    private String cover_img;
    private String view_num;
    private String video_time;
    private String title;
    private String content;
    private String hot_info;
    private String share_content;
    private String share_path;
    /**
     * This field is public and is also exposed through getGupiao and setGupiao. All three share
     * one list reference, because the setter stores its argument as is, so a change made through
     * any of them is seen by the others.
     */
    public ArrayList<stock_list> gupiao;

    /**
     * Reads the ten strings and the stock list in exactly the order writeToParcel writes them.
     * Adding, removing or reordering a field on one side only would shift every later value.
     */
    protected HotTopicsModel(Parcel in) {
        content_id = in.readString();
        video_src = in.readString();
        cover_img = in.readString();
        view_num = in.readString();
        video_time = in.readString();
        title = in.readString();
        content = in.readString();
        hot_info = in.readString();
        share_content = in.readString();
        share_path = in.readString();
        // The stock_list class loader lets the Parcel recreate elements of that type. A list that
        // was written as null comes back as null, not as an empty list.
        gupiao = in.readArrayList(stock_list.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling, so it must
     * keep that name and those modifiers.
     */
    public static final Creator<HotTopicsModel> CREATOR = new Creator<HotTopicsModel>() {
        @Override
        public HotTopicsModel createFromParcel(Parcel in) {
            return new HotTopicsModel(in);
        }

        @Override
        public HotTopicsModel[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new HotTopicsModel[size];
        }
    };

    public static Parcelable.Creator<HotTopicsModel> getCREATOR() {
        return CREATOR;
    }

    public String getContent() {
        return content;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public ArrayList<stock_list> getGupiao() {
        return gupiao;
    }

    public String getHot_info() {
        return hot_info;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_path() {
        return share_path;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_src() {
        return video_src;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getView_num() {
        return view_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setGupiao(ArrayList<stock_list> gupiao) {
        this.gupiao = gupiao;
    }

    public void setHot_info(String hot_info) {
        this.hot_info = hot_info;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public void setShare_path(String share_path) {
        this.share_path = share_path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    @Override
    public int describeContents() {
        // Zero tells the framework the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(content_id);
        parcel.writeString(video_src);
        parcel.writeString(cover_img);
        parcel.writeString(view_num);
        parcel.writeString(video_time);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(hot_info);
        parcel.writeString(share_content);
        parcel.writeString(share_path);
        // writeList writes the size and then each element through writeValue, so every element
        // must be a type Parcel can write. A null list is written as a marker that the constructor
        // reads back as null.
        parcel.writeList(gupiao);
    }
}
