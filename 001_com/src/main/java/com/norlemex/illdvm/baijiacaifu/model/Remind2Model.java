package com.norlemex.illdvm.baijiacaifu.model;

import org.json.JSONObject;

/**
 * Holds one reminder: its type, time, description, color, class and date type, reliability, profit
 * and safety levels, an image and a JSON payload. Every field except remind_json is a string
 * passed through unchanged by its accessors.
 */
public class Remind2Model {

	private String bible_img;
    private String class_id;
    private String color;
    /**
     * date_type and remind_type are free-form strings, and nothing here maps them to any
     * behaviour.
     */
    private String date_type;
    private String reliability;
    private String remind_des;
    /**
     * Stored by reference: getRemind_json hands back the same JSONObject, so a caller that edits
     * it also changes what this model holds.
     */
    private JSONObject remind_json;
    private String remind_time;
    private String remind_type;

	private String type_name;
    /**
     * ProfitLevel and SafeLevel are text, and nothing here limits them to a range. Callers must
     * handle any value, including null on a fresh instance.
     */
    private String ProfitLevel;
    private String SafeLevel;



	public String getBible_img() {
        return bible_img;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getColor() {
        return color;
    }

    public String getDate_type() {
        return date_type;
    }

	public String getProfitLevel() {
        return ProfitLevel;
    }

    public String getReliability() {
        return reliability;
    }

    public String getRemind_des() {
        return remind_des;
    }

    public JSONObject getRemind_json() {
        return remind_json;
    }

    public String getRemind_time() {
        return remind_time;
    }

	public String getRemind_type() {
		return remind_type;
	}

	public String getSafeLevel() {
        return SafeLevel;
    }

	public String getType_name() {
        return type_name;
    }

	public void setBible_img(String bible_img) {
        this.bible_img = bible_img;
    }

	public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

	public void setColor(String color) {
        this.color = color;
    }

	public void setDate_type(String date_type) {
        this.date_type = date_type;
    }

	public void setProfitLevel(String profitLevel) {
        ProfitLevel = profitLevel;
    }

	public void setReliability(String reliability) {
        this.reliability = reliability;
    }

	public void setRemind_des(String remind_des) {
        this.remind_des = remind_des;
    }

	public void setRemind_json(JSONObject remind_json) {
        this.remind_json = remind_json;
    }

	public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

	public void setRemind_type(String remind_type) {
	    this.remind_type = remind_type;
	}

	public void setSafeLevel(String safeLevel) {
        SafeLevel = safeLevel;
    }

	public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
