package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * All fifteen fields, album_id through token_value, are written to a Parcel and read back in
 * the same order.
 */
public final class TeacherAlbumModel implements Parcelable{
    private String album_id;
    private String anchor_id;
    private String first_id;
    private String album_name;
    private String cover_img;
    private String is_free;
    private String info_count;

    private String addtime;
    private String album_des;
    private String jump_url;
    private String money;
    private String show_type;
    private String subscribe_num;
    private String token_key;
    private String token_value;

    public String getAddtime() {
        return addtime;
    }

    public String getAlbum_des() {
        return album_des;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getFirst_id() {
        return first_id;
    }

    public String getInfo_count() {
        return info_count;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getMoney() {
        return money;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getSubscribe_num() {
        return subscribe_num;
    }

    public String getToken_key() {
        return token_key;
    }

    public String getToken_value() {
        return token_value;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAlbum_des(String album_des) {
        this.album_des = album_des;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setFirst_id(String first_id) {
        this.first_id = first_id;
    }

    public void setInfo_count(String info_count) {
        this.info_count = info_count;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setSubscribe_num(String subscribe_num) {
        this.subscribe_num = subscribe_num;
    }

    public void setToken_key(String token_key) {
        this.token_key = token_key;
    }

    public void setToken_value(String token_value) {
        this.token_value = token_value;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Changing one side without the other shifts
     * every later value into the wrong field. This is the only constructor, and it is protected in
     * a final class, so code outside this package gets instances only through CREATOR.
     */
    protected TeacherAlbumModel(Parcel in) {
        this.album_id = in.readString();
        this.anchor_id = in.readString();
        this.first_id = in.readString();
        this.album_name = in.readString();
        this.cover_img = in.readString();
        this.is_free = in.readString();
        this.info_count = in.readString();
        this.addtime = in.readString();
        this.album_des = in.readString();
        this.jump_url = in.readString();
        this.money = in.readString();
        this.show_type = in.readString();
        this.subscribe_num = in.readString();
        this.token_key = in.readString();
        this.token_value = in.readString();
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of {@link #writeToParcel(Parcel, int)},
     * the return value of this method must include the
     * {@link #CONTENTS_FILE_DESCRIPTOR} bit.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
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
        // This order must mirror the constructor's reads. A new field has to be written here and
        // read there at the same position.
        dest.writeString(this.album_id);
        dest.writeString(this.anchor_id);
        dest.writeString(this.first_id);
        dest.writeString(this.album_name);
        dest.writeString(this.cover_img);
        dest.writeString(this.is_free);
        dest.writeString(this.info_count);
        dest.writeString(this.addtime);
        dest.writeString(this.album_des);
        dest.writeString(this.jump_url);
        dest.writeString(this.money);
        dest.writeString(this.show_type);
        dest.writeString(this.subscribe_num);
        dest.writeString(this.token_key);
        dest.writeString(this.token_value);
    }

    /**
     * Must stay public, static, final and named CREATOR so Android can rebuild the object from a
     * Parcel.
     */
    public static final Creator<TeacherAlbumModel> CREATOR = new Creator<TeacherAlbumModel>() {
        @Override
        public TeacherAlbumModel createFromParcel(Parcel source) {
            return new TeacherAlbumModel(source);
        }

        @Override
        public TeacherAlbumModel[] newArray(int size) {
            return new TeacherAlbumModel[size];
        }
    };
}
