/*
 * Holds four string fields, each public and also reachable through a matching getter and setter;
 * nothing is checked or converted, so every value is stored and returned exactly as given.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class DomainPopularityModel {
    public String goods_type;
    public String due_time;
    public String alias;
    public String news;

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getDue_time() {
        return due_time;
    }

    public void setDue_time(String due_time) {
        this.due_time = due_time;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }
}
