/*
 * Reply record whose seven reply fields are public and also have getter and setter pairs, while
 * only content and photos pass through the Parcelable methods. writeToParcel and the protected
 * Parcel constructor handle content and then photos in the same order, so a copy rebuilt by
 * CREATOR has every reply field null. No other constructor is declared, and declaring the Parcel
 * one removes Java's implicit no-argument constructor.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MomentDiscuz implements Parcelable{

    public String is_thumbs_up;
    public String member_img;
    public String member_nick;
    public String reply_content;
    public String reply_id;
    public String reply_thumbs_up;
    public String reply_time;

    public String content;
    /**
     * content and photos have no accessors; they are reached only as public fields or through the
     * Parcel.
     */
    public ArrayList<String> photos;
    public String getIs_thumbs_up() {
        return is_thumbs_up;
    }

    public String getMember_img() {
        return member_img;
    }

    public String getMember_nick() {
        return member_nick;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getReply_id() {
        return reply_id;
    }

    public String getReply_thumbs_up() {
        return reply_thumbs_up;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setIs_thumbs_up(String is_thumbs_up) {
        this.is_thumbs_up = is_thumbs_up;
    }

    public void setMember_img(String member_img) {
        this.member_img = member_img;
    }

    public void setMember_nick(String member_nick) {
        this.member_nick = member_nick;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public void setReply_thumbs_up(String reply_thumbs_up) {
        this.reply_thumbs_up = reply_thumbs_up;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same order that the Parcel constructor reads: content, then photos.
        dest.writeString(content);
        dest.writeStringList(photos);
    }


    protected MomentDiscuz(Parcel in) {
        content = in.readString();
        // A photos list written as null comes back as null, not as an empty list.
        photos = in.createStringArrayList();
    }

    public static final Creator<MomentDiscuz> CREATOR = new Creator<MomentDiscuz>() {
        @Override
        public MomentDiscuz createFromParcel(Parcel in) {
            return new MomentDiscuz(in);
        }

        @Override
        public MomentDiscuz[] newArray(int size) {
            return new MomentDiscuz[size];
        }
    };
}
