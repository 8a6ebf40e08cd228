/*
 * Holds a note type entry as strings: level, recommended stock, name, type id, a down_name_str
 * text and a recommendation reason, and makes it Parcelable. The parcel order differs from the
 * field declaration order. writeToParcel writes note_name, notetype_id and down_name_str first,
 * then note_level, command_stock and recommend_reason, and the Parcel constructor reads that same
 * sequence back.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可适当介绍笔记时用到的详细介绍
 * 则是其中的【箭头】
 * 这块的主要数据Model在此
 */

public class NoteTypeModel implements Parcelable {

    private String note_level;
    private String command_stock;
    private String note_name;
    private String notetype_id;
    private String down_name_str;
    private String recommend_reason;

    public String getNote_level() {
        return note_level;
    }

    public void setNote_level(String note_level) {
        this.note_level = note_level;
    }

    public String getCommand_stock() {
        return command_stock;
    }

    public void setCommand_stock(String command_stock) {
        this.command_stock = command_stock;
    }

    public String getNote_name() {
        return note_name;
    }

    public void setNote_name(String note_name) {
        this.note_name = note_name;
    }

    public String getNotetype_id() {
        return notetype_id;
    }

    public void setNotetype_id(String notetype_id) {
        this.notetype_id = notetype_id;
    }

    public String getDown_name_str() {
        return down_name_str;
    }

    public void setDown_name_str(String down_name_str) {
        this.down_name_str = down_name_str;
    }

    public String getRecommend_reason() {
        return recommend_reason;
    }

    public void setRecommend_reason(String recommend_reason) {
        this.recommend_reason = recommend_reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence, not the field declaration order, is the parcel format; the Parcel
        // constructor reads note_name first to match.
        dest.writeString(this.note_name);
        dest.writeString(this.notetype_id);
        dest.writeString(this.down_name_str);
        dest.writeString(this.note_level);
        dest.writeString(this.command_stock);
        dest.writeString(this.recommend_reason);
    }

    public NoteTypeModel() {
    }

    /**
     * For example, if writing put note_name before notetype_id but reading took notetype_id first,
     * each field would get the other's value with no error.
     */
    protected NoteTypeModel(Parcel in) {
        this.note_name = in.readString();
        this.notetype_id = in.readString();
        this.down_name_str = in.readString();
        this.note_level = in.readString();
        this.command_stock = in.readString();
        this.recommend_reason = in.readString();
    }

    /**
     * Rebuilds objects through the protected Parcel constructor; newArray only sizes the array,
     * leaving each slot null.
     */
    public static final Creator<NoteTypeModel> CREATOR = new Creator<NoteTypeModel>() {
        @Override
        public NoteTypeModel createFromParcel(Parcel source) {
            return new NoteTypeModel(source);
        }

        @Override
        public NoteTypeModel[] newArray(int size) {
            return new NoteTypeModel[size];
        }
    };
}
