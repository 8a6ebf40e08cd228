/*
 * Mirrors a nested result made of a result string, a date, a name, a count and three lists, the
 * last holding MatchInfoBean entries that each carry two more tables. Every table is a list of
 * rows and every row a list of strings, so a cell's meaning comes only from its position, and any
 * number must be parsed by the caller.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.util.List;

public class FutureKLineBean {

    private String result;
    private String match_date;
    private String match_name;
    /**
     * match_sum is an int, so it reads as 0 when never set; nothing here checks it against the
     * sizes of the lists.
     */
    private int match_sum;
    /**
     * Each inner list is one row of string cells; unset lists stay null rather than empty, so
     * callers must check before iterating.
     */
    private List<List<String>> match_stock;
    private List<List<String>> match_data;
    private List<MatchInfoBean> match_info;

    public String getResult() {
        return result;
    }

    public String getMatch_date() {
        return match_date;
    }

    public String getMatch_name() {
        return match_name;
    }

    public int getMatch_sum() {
        return match_sum;
    }

    public List<List<String>> getMatch_stock() {
        return match_stock;
    }

    public List<List<String>> getMatch_data() {
        return match_data;
    }

    public List<MatchInfoBean> getMatch_info() {
        return match_info;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMatch_date(String match_date) {
        this.match_date = match_date;
    }

    public void setMatch_name(String match_name) {
        this.match_name = match_name;
    }

    public void setMatch_sum(int match_sum) {
        this.match_sum = match_sum;
    }

    public void setMatch_stock(List<List<String>> match_stock) {
        this.match_stock = match_stock;
    }

    public void setMatch_data(List<List<String>> match_data) {
        this.match_data = match_data;
    }

    public void setMatch_info(List<MatchInfoBean> match_info) {
        this.match_info = match_info;
    }

    /**
     * Static nested, so it can be created without an outer FutureKLineBean; its two tables use the
     * same list-of-rows layout as the outer class.
     */
    public static class MatchInfoBean {
        private List<List<String>> search_data;
        private List<List<String>> match_data;

        public List<List<String>> getSearch_data() {
            return search_data;
        }

        public List<List<String>> getMatch_data() {
            return match_data;
        }

        public void setSearch_data(List<List<String>> search_data) {
            this.search_data = search_data;
        }

        public void setMatch_data(List<List<String>> match_data) {
            this.match_data = match_data;
        }
    }
}
