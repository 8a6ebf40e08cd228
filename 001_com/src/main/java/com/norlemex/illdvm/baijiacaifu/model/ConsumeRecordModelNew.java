/*
 * Holds seven string fields for one log entry, with getters and setters only. Values that look
 * like flags, times or amounts are kept as text, so callers decide how to read them. No field has
 * a default beyond null.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class ConsumeRecordModelNew {
    private String under_str;
    /**
     * Kept as a String, so callers must parse it before doing any arithmetic. An empty or null
     * value will fail that parse.
     */
    private String app_cash_num;
    private String log_type;
    private String log_name;
    /**
     * A string flag rather than a boolean, so the caller chooses which text counts as true.
     */
    private String is_show_time;
    private String log_time;
    /**
     * Stored and returned unchanged. The class never interprets this status.
     */
    private String updown_status;

    public String getApp_cash_num() {
        return app_cash_num;
    }

    public String getIs_show_time() {
        return is_show_time;
    }

    public String getLog_name() {
        return log_name;
    }

    public String getLog_time() {
        return log_time;
    }

    public String getLog_type() {
        return log_type;
    }

    public String getUnder_str() {
        return under_str;
    }

    public String getUpdown_status() {
        return updown_status;
    }

    public void setApp_cash_num(String app_cash_num) {
        this.app_cash_num = app_cash_num;
    }

    public void setIs_show_time(String is_show_time) {
        this.is_show_time = is_show_time;
    }

    public void setLog_name(String log_name) {
        this.log_name = log_name;
    }

    public void setLog_time(String log_time) {
        this.log_time = log_time;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public void setUnder_str(String under_str) {
        this.under_str = under_str;
    }

    public void setUpdown_status(String updown_status) {
        this.updown_status = updown_status;
    }
}
