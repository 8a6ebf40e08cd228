/*
 * Holds one hot-point item made of text fields and can travel between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel form a pair that must stay in step: both
 * cover the same seventeen fields, from content_id to share_path, in the same order. The other ten
 * fields are not written and come back null on a rebuilt object. CREATOR and getCREATOR expose the
 * same static factory. The class is final and declares only the protected Parcel constructor, so
 * code outside this package cannot create it with new.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class HotPointModel implements Parcelable {

    private String content_id;
    private String video_src;
    private String cover_img;
    /**
     * view_num, like_num and collect are held as strings, so any arithmetic on them needs parsing
     * first, and an unset value reads as null rather than zero.
     */
    private String view_num;
    private String anchor_id;
    private String head_img;
    private String anchor_name;
    private String addtime;
    private String market_sentiments;
    private String title;
    private String content;
    private String collect;
    private String like_num;
    /**
     * collect_status and good_status are plain strings; their allowed values are neither defined
     * nor checked here.
     */
    private String collect_status;
    private String good_status;
    private String video_time;
    /**
     * share_path is the last field that takes part in parcelling; the fields declared below it,
     * from stream to live_status, are never read from or written to a Parcel.
     */
    private String share_path;
    private String stream;
    private String hot_cover;
    private String is_free;
    private String hot_info;
    private String share_content;
    private String yunxin_id;
    private String wyim_roomid;
    private String room_id;
    private String hothit_isopen;
    private String live_status;

    /**
     * Reads seventeen strings in the exact order writeToParcel writes them; reading one more or
     * one fewer would shift every later value into the wrong field. The ten fields not read here
     * keep their default null.
     */
    protected HotPointModel(Parcel in) {
        content_id = in.readString();
        video_src = in.readString();
        cover_img = in.readString();
        view_num = in.readString();
        anchor_id = in.readString();
        head_img = in.readString();
        anchor_name = in.readString();
        addtime = in.readString();
        market_sentiments = in.readString();
        title = in.readString();
        content = in.readString();
        collect = in.readString();
        like_num = in.readString();
        collect_status = in.readString();
        good_status = in.readString();
        video_time = in.readString();
        share_path = in.readString();
    }

    /**
     * The platform uses this static CREATOR to rebuild objects: createFromParcel hands the Parcel
     * to the protected constructor, and newArray returns an array of nulls for the caller to fill.
     */
    public static final Creator<HotPointModel> CREATOR = new Creator<HotPointModel>() {
        @Override
        public HotPointModel createFromParcel(Parcel in) {
            return new HotPointModel(in);
        }

        @Override
        public HotPointModel[] newArray(int size) {
            return new HotPointModel[size];
        }
    };

    /**
     * Returns the same static CREATOR instance on every call; no new factory is built.
     */
    public static Creator<HotPointModel> getCREATOR() {
        return CREATOR;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getAnchor_name() {
        return anchor_name;
    }

    public String getCollect() {
        return collect;
    }

    public String getCollect_status() {
        return collect_status;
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

    public String getGood_status() {
        return good_status;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getHot_cover() {
        return hot_cover;
    }

    public String getHot_info() {
        return hot_info;
    }

    public String getHothit_isopen() {
        return hothit_isopen;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getLike_num() {
        return like_num;
    }

    public String getLive_status() {
        return live_status;
    }

    public String getMarket_sentiments() {
        return market_sentiments;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_path() {
        return share_path;
    }

    public String getStream() {
        return stream;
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

    public String getWyim_roomid() {
        return wyim_roomid;
    }

    public String getYunxin_id() {
        return yunxin_id;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public void setCollect_status(String collect_status) {
        this.collect_status = collect_status;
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

    public void setGood_status(String good_status) {
        this.good_status = good_status;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setHot_cover(String hot_cover) {
        this.hot_cover = hot_cover;
    }

    public void setHot_info(String hot_info) {
        this.hot_info = hot_info;
    }

    public void setHothit_isopen(String hothit_isopen) {
        this.hothit_isopen = hothit_isopen;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public void setMarket_sentiments(String market_sentiments) {
        this.market_sentiments = market_sentiments;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public void setShare_path(String share_path) {
        this.share_path = share_path;
    }

    public void setStream(String stream) {
        this.stream = stream;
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

    public void setWyim_roomid(String wyim_roomid) {
        this.wyim_roomid = wyim_roomid;
    }

    public void setYunxin_id(String yunxin_id) {
        this.yunxin_id = yunxin_id;
    }

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields by position with no keys, so this list and the constructor's reads must
     * change together. For example, parcelling an object whose stream and room_id are set and then
     * unparcelling it gives a copy where both are null, because neither is written here. The flags
     * argument is ignored, and null strings are written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(content_id);
        parcel.writeString(video_src);
        parcel.writeString(cover_img);
        parcel.writeString(view_num);
        parcel.writeString(anchor_id);
        parcel.writeString(head_img);
        parcel.writeString(anchor_name);
        parcel.writeString(addtime);
        parcel.writeString(market_sentiments);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(collect);
        parcel.writeString(like_num);
        parcel.writeString(collect_status);
        parcel.writeString(good_status);
        parcel.writeString(video_time);
        parcel.writeString(share_path);

    }
}
