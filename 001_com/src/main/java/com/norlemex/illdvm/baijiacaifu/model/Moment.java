/*
 * Record holding two separate groups of fields: fourteen comment fields that are public and also
 * have getter and setter pairs, and a content string plus a photos list that alone travel through
 * the Parcelable path. writeToParcel writes content and then photos, and the protected Parcel
 * constructor, called by CREATOR, reads them back in that order. After a round trip through a
 * Parcel, every comment field of the new object is null; only content and photos come through.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

//朋友圈
public class Moment implements Parcelable{

    /**
     * • anchor_id	主播id
     • comment_avatar	评论者头像
     • comment_create	评论日期
     • comment_id	评论id
     • comment_imgs	评论图片
     • comment_intro	评论者简介
     • comment_name	评论者名字
     • comment_thumbs_up	显示点赞数
     • comment_title	评论标题
     • content_id	内容id
     • is_thumbs_up	是否已经点赞（1，已赞了；0，未点赞）
     * • market_sentiments	市场情绪
     • SecurityID	股票代码
     • video_src	视频路径
     *
     *
     */

    public String anchor_id;
    public String comment_avatar;
    public String comment_create;
    public String comment_id;
    /**
     * comment_imgs is an ArrayList that is not written to the Parcel; it stays null until set.
     */
    public ArrayList<String> comment_imgs;
    public String comment_intro;
    public String comment_name;
    public String comment_thumbs_up;
    public String comment_title;
    public String content_id;
    /**
     * Counts and flags such as comment_thumbs_up and is_thumbs_up are Strings, so callers compare
     * them with equals and parse them before any arithmetic.
     */
    public String is_thumbs_up;
    public String market_sentiments;
    public String SecurityID;
    public String video_src;

    /**
     * content and photos have no getters or setters; they are set by the two-argument constructor,
     * by the Parcel constructor, or directly because they are public.
     */
    public String content;
    public ArrayList<String> photos;

    /**
     * Leaves every field null.
     */
    public Moment() {
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getComment_avatar() {
        return comment_avatar;
    }

    public String getComment_create() {
        return comment_create;
    }

    public String getComment_id() {
        return comment_id;
    }

    public ArrayList<String> getComment_imgs() {
        return comment_imgs;
    }

    public String getComment_intro() {
        return comment_intro;
    }

    public String getComment_name() {
        return comment_name;
    }

    public String getComment_thumbs_up() {
        return comment_thumbs_up;
    }

    public String getComment_title() {
        return comment_title;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getIs_thumbs_up() {
        return is_thumbs_up;
    }

    public String getMarket_sentiments() {
        return market_sentiments;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getVideo_src() {
        return video_src;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setComment_avatar(String comment_avatar) {
        this.comment_avatar = comment_avatar;
    }

    public void setComment_create(String comment_create) {
        this.comment_create = comment_create;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setComment_imgs(ArrayList<String> comment_imgs) {
        this.comment_imgs = comment_imgs;
    }

    public void setComment_intro(String comment_intro) {
        this.comment_intro = comment_intro;
    }

    public void setComment_name(String comment_name) {
        this.comment_name = comment_name;
    }

    public void setComment_thumbs_up(String comment_thumbs_up) {
        this.comment_thumbs_up = comment_thumbs_up;
    }

    public void setComment_title(String comment_title) {
        this.comment_title = comment_title;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setIs_thumbs_up(String is_thumbs_up) {
        this.is_thumbs_up = is_thumbs_up;
    }

    public void setMarket_sentiments(String market_sentiments) {
        this.market_sentiments = market_sentiments;
    }

    /**
     * The parameter name differs from the field only in letter case, which lets the bare name
     * SecurityID refer to the field.
     */
    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor: content first, then
        // photos.
        dest.writeString(content);
        dest.writeStringList(photos);
    }

    /**
     * Keeps the given list reference itself, so later changes to the caller's list also change
     * photos.
     */
    public Moment(String content, ArrayList<String> photos) {
        this.content = content;
        this.photos = photos;
    }

    protected Moment(Parcel in) {
        content = in.readString();
        // createStringArrayList builds a new ArrayList from the parcel, or returns null when
        // writeStringList was given null.
        photos = in.createStringArrayList();
    }

    public static final Creator<Moment> CREATOR = new Creator<Moment>() {
        @Override
        public Moment createFromParcel(Parcel in) {
            return new Moment(in);
        }

        @Override
        public Moment[] newArray(int size) {
            return new Moment[size];
        }
    };
}
