/*
 * Plain holder for one video shown in a list: an image, VIP and playability flags, a play count, a
 * description, an id, a name and a URL. All eight fields are Strings that start as null, and it
 * has no logic and no Parcelable support, so it only carries values between setters and getters on
 * the same object.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class VideoListInNoteModel {

    private String img;
    private String is_vip;
    /**
     * The play count is kept as text, so sorting or comparing by it needs the caller to parse it
     * first.
     */
    private String video_play_num;
    private String video_des;
    private String video_id;
    private String video_name;
    /**
     * is_can_play and is_vip stay raw strings, so callers must compare their text themselves.
     */
    private String is_can_play;
    private String video_url;

    public String getImg() {
        return img;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getVideo_play_num() {
        return video_play_num;
    }

    public String getVideo_des() {
        return video_des;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getIs_can_play() {
        return is_can_play;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setVideo_play_num(String video_play_num) {
        this.video_play_num = video_play_num;
    }

    public void setVideo_des(String video_des) {
        this.video_des = video_des;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public void setIs_can_play(String is_can_play) {
        this.is_can_play = is_can_play;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
