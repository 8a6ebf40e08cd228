/*
 * Plain holder for an id and seven strings, set either all at once through the eight-argument
 * constructor or one at a time through the setters, with no logic, validation or database mapping
 * of its own.
 */
package com.norlemex.baijiacaifu;

public class YunPingViewPager {

    /**
     * A Long wrapper rather than a primitive, so a holder built with the no-argument constructor
     * has no id (null) until one is set.
     */
    private Long id;
    private String FirstLetter;
    private String AfterFirstLetter;
    private String recommend_name;
    /**
     * Held as a string and returned exactly as it was set.
     */
    private String addtime;
    private String wap_url;
    private String wap_detail_url;
    private String comment_url;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public YunPingViewPager() {
    }

    public YunPingViewPager(Long id) {
        this.id = id;
    }

    /**
     * Assigns the arguments straight to the fields in declaration order, id first and comment_url
     * last, and stores nulls as given.
     */
    public YunPingViewPager(Long id, String FirstLetter, String AfterFirstLetter, String recommend_name, String addtime, String wap_url, String wap_detail_url, String comment_url) {
        this.id = id;
        this.FirstLetter = FirstLetter;
        this.AfterFirstLetter = AfterFirstLetter;
        this.recommend_name = recommend_name;
        this.addtime = addtime;
        this.wap_url = wap_url;
        this.wap_detail_url = wap_detail_url;
        this.comment_url = comment_url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirstLetter() {
        return FirstLetter;
    }

    public void setFirstLetter(String FirstLetter) {
        this.FirstLetter = FirstLetter;
    }

    public String getAfterFirstLetter() {
        return AfterFirstLetter;
    }

    public void setAfterFirstLetter(String AfterFirstLetter) {
        this.AfterFirstLetter = AfterFirstLetter;
    }

    public String getRecommend_name() {
        return recommend_name;
    }

    public void setRecommend_name(String recommend_name) {
        this.recommend_name = recommend_name;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }

    public String getWap_detail_url() {
        return wap_detail_url;
    }

    public void setWap_detail_url(String wap_detail_url) {
        this.wap_detail_url = wap_detail_url;
    }

    public String getComment_url() {
        return comment_url;
    }

    public void setComment_url(String comment_url) {
        this.comment_url = comment_url;
    }

}
