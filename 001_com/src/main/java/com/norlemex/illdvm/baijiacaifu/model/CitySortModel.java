/*
 * Mutable holder for a city's id, name and sort letter.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 按拼音首字母排序的城市
 */
public class CitySortModel {

    private String id;
    private String name;
    /**
     * Stored exactly as set; this class derives nothing from name.
     */
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
