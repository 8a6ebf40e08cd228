/*
 * Mutable holder for a custom push message's content and data_id, with an empty constructor, plain
 * getters and setters, and a readable toString.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 推送 自定义消息对接
 */

public class JPushModel {
    private String content;
    private String data_id;

    public JPushModel() {
    }

    public String getContent() {
        return content;
    }

    public String getData_id() {
        return data_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    @Override
    public String toString() {
        // For content "hi" and data_id "5" this gives JPushModel{content='hi', data_id='5'}; an
        // unset field prints as null inside the quotes.
        return "JPushModel{" +
                "content='" + content + '\'' +
                ", data_id='" + data_id + '\'' +
                '}';
    }
}
