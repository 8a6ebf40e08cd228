/*
 * Holds one video item's details and carries them across an Android Parcel. writeToParcel writes
 * an int, a byte and then eight Strings, and the Parcel constructor reads them back in that same
 * order, so the two must be changed together; CREATOR calls that constructor to rebuild instances
 * and arrays. A no-argument constructor serves code that fills fields through setters instead.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TeacherAlbumVideoDetailModel implements Parcelable {
    private int number;
    private boolean isSel;

    private String info_id;
    private String album_name;
    private String info_video;
    private String info_name;
    private String view_num;
    private String album_des;
    private String have_buy;
    private String is_free;
    private String item;

    /**
     * Returns the same static CREATOR instance on every call.
     */
    public static Creator<TeacherAlbumVideoDetailModel> getCREATOR() {
        return CREATOR;
    }

    public String getAlbum_des() {
        return album_des;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getHave_buy() {
        return have_buy;
    }

    public String getInfo_id() {
        return info_id;
    }

    public String getInfo_name() {
        return info_name;
    }

    public String getInfo_video() {
        return info_video;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getItem() {
        return item;
    }

    public int getNumber() {
        return number;
    }

    public String getView_num() {
        return view_num;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setAlbum_des(String album_des) {
        this.album_des = album_des;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public void setHave_buy(String have_buy) {
        this.have_buy = have_buy;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public void setInfo_name(String info_name) {
        this.info_name = info_name;
    }

    public void setInfo_video(String info_video) {
        this.info_video = info_video;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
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
        // Returns 0 because writeToParcel writes only ints, bytes and Strings, with no file
        // descriptors.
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
        dest.writeInt(this.number);
        // The boolean is written as a byte, so true becomes 1 and false 0; for example isSel true
        // writes 1, which the constructor reads back as true since 1 != 0.
        dest.writeByte(this.isSel ? (byte) 1 : (byte) 0);
        // Strings go out in the order info_id, album_name, info_video, info_name, view_num,
        // album_des, is_free, item; reordering here without the constructor would load values into
        // the wrong fields.
        dest.writeString(this.info_id);
        dest.writeString(this.album_name);
        dest.writeString(this.info_video);
        dest.writeString(this.info_name);
        dest.writeString(this.view_num);
        dest.writeString(this.album_des);
        dest.writeString(this.is_free);
        dest.writeString(this.item);
    }

    /**
     * Reads in exactly the sequence writeToParcel wrote; reading one value out of order shifts
     * every later value into the wrong field.
     */
    public TeacherAlbumVideoDetailModel(Parcel in) {
        this.number = in.readInt();
        this.isSel = in.readByte() != 0;
        this.info_id = in.readString();
        this.album_name = in.readString();
        this.info_video = in.readString();
        this.info_name = in.readString();
        this.view_num = in.readString();
        this.album_des = in.readString();
        this.is_free = in.readString();
        this.item = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays of
     * the requested size.
     */
    public static final Creator<TeacherAlbumVideoDetailModel> CREATOR = new Creator<TeacherAlbumVideoDetailModel>() {
        @Override
        public TeacherAlbumVideoDetailModel createFromParcel(Parcel source) {
            return new TeacherAlbumVideoDetailModel(source);
        }

        @Override
        public TeacherAlbumVideoDetailModel[] newArray(int size) {
            return new TeacherAlbumVideoDetailModel[size];
        }
    };

    /**
     * Leaves every String null, number 0 and isSel false, for callers that populate the model
     * through setters.
     */
    public TeacherAlbumVideoDetailModel() {
    }
}
