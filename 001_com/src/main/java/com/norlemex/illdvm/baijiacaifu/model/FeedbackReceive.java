/*
 * Holds one feedback entry as three Strings: an id, its content and is_read. is_read is text
 * rather than boolean, so callers compare strings, and every accessor is a plain read or write of
 * its field.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class FeedbackReceive {
    private String feedback_id;
    private String feedback_content;
    private String is_read;

    public String getFeedback_id() {
        return feedback_id;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }

    public String getFeedback_content() {
        return feedback_content;
    }

    public void setFeedback_content(String feedback_content) {
        this.feedback_content = feedback_content;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
