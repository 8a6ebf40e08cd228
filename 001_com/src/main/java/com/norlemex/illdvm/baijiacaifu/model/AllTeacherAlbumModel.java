/*
 * Carries four strings about an anchor's album (ID, name, head image and title) and implements
 * Android's Parcelable so instances can be passed between components. writeToParcel writes the
 * fields in a fixed order, and CREATOR rebuilds an object through the Parcel constructor, which
 * reads them back in that same order.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AllTeacherAlbumModel implements Parcelable {

    private String anchor_id;
    private String anchor_name;
    private String head_img;
    private String title;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: anchor_id, anchor_name,
     * head_img, title. A new field must go at the same position in both methods, or later values
     * shift into the wrong fields. Because the class is final and declares only this constructor,
     * instances come from code in the same package or from CREATOR.
     */
    protected AllTeacherAlbumModel(Parcel in) {
        this.anchor_id = in.readString();
        this.anchor_name = in.readString();
        this.head_img = in.readString();
        this.title = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR field, and Android uses it to rebuild
     * instances from a Parcel.
     */
    public static final Creator<AllTeacherAlbumModel> CREATOR = new Creator<AllTeacherAlbumModel>() {
        @Override
        public AllTeacherAlbumModel createFromParcel(Parcel in) {
            return new AllTeacherAlbumModel(in);
        }

        @Override
        public AllTeacherAlbumModel[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new AllTeacherAlbumModel[size];
        }
    };

    public String getAnchor_id() {
        return anchor_id;
    }
    public String getAnchor_name() {
        return anchor_name;
    }
    public String getHead_img() {
        return head_img;
    }
    public String getTitle() {
        return title;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }
    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }
    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel content holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.anchor_id);
        dest.writeString(this.anchor_name);
        dest.writeString(this.head_img);
        dest.writeString(this.title);
    }
}
