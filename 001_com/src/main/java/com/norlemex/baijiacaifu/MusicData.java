/*
 * Plain entity for one row of MUSIC_DATA: a Long row id, two int fields and nine strings, which
 * MusicDataDao fills through the full constructor or the setters. It implements Serializable, so
 * instances can pass through Java serialization. No serialVersionUID is declared, so the default
 * one comes from the class shape, and adding, removing or retyping a field changes it.
 */
package com.norlemex.baijiacaifu;

import java.io.Serializable;

/**
 * Entity mapped to table "MUSIC_DATA".
 * A track of the audio list, cached per member (member_id) with its play state: position is
 * the saved play position, type "0" playing, "1" paused, "2" stopped. Serializable because the
 * list goes to MediaService as an Intent extra.
 */
public class MusicData implements Serializable {

    /**
     * Null until insert, when the DAO writes back the generated row id.
     */
    private Long id;
    /**
     * Primitive, so it is never null and defaults to 0; it is stored in a NOT NULL INTEGER column.
     */
    private int music_id;
    private String title;
    private String audio;
    private String is_can_play;
    private String duration;
    private String is_vip;
    private String send_time;
    /**
     * Like music_id, a primitive int stored NOT NULL, so an unset position is saved as 0.
     */
    private int position;
    private String type;
    private String member_id;
    private String is_played;

    /**
     * Leaves id and every string null and both ints at 0.
     */
    public MusicData() {
    }

    public MusicData(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table's columns, which readEntity relies on when it passes cursor
     * values positionally.
     */
    public MusicData(Long id, int music_id, String title, String audio, String is_can_play, String duration, String is_vip, String send_time, int position, String type, String member_id, String is_played) {
        this.id = id;
        this.music_id = music_id;
        this.title = title;
        this.audio = audio;
        this.is_can_play = is_can_play;
        this.duration = duration;
        this.is_vip = is_vip;
        this.send_time = send_time;
        this.position = position;
        this.type = type;
        this.member_id = member_id;
        this.is_played = is_played;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMusic_id() {
        return music_id;
    }

    public void setMusic_id(int music_id) {
        this.music_id = music_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getIs_can_play() {
        return is_can_play;
    }

    public void setIs_can_play(String is_can_play) {
        this.is_can_play = is_can_play;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getIs_played() {
        return is_played;
    }

    public void setIs_played(String is_played) {
        this.is_played = is_played;
    }

}
