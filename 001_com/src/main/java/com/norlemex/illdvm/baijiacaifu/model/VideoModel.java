/*
 * Pairs a video URL with a selected flag and can pass both across a Parcel. writeToParcel writes
 * the URL and then the flag as one byte, and the Parcel constructor, called from CREATOR, reads
 * them in that same order.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoModel implements Parcelable {

    private String videoUrl;
    private boolean isSel;

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * This constructor sets both fields at once; the no-argument constructor leaves videoUrl null
     * and isSel false.
     */
    public VideoModel(String videoUrl, boolean isSel) {
        this.videoUrl = videoUrl;
        this.isSel = isSel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoUrl);
        // The flag becomes 1 or 0 here, and the Parcel constructor turns any non-zero byte back
        // into true.
        dest.writeByte(this.isSel ? (byte) 1 : (byte) 0);
    }

    public VideoModel() {
    }

    protected VideoModel(Parcel in) {
        // The URL has to be read before the byte, matching the write order; a null URL comes back
        // as null.
        this.videoUrl = in.readString();
        this.isSel = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoModel> CREATOR = new Parcelable.Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel source) {
            return new VideoModel(source);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };
}
