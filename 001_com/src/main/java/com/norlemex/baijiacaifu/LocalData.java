package com.norlemex.baijiacaifu;

/**
 * Entity mapped to table "LOCAL_DATA".
 * A cached server answer: request is the request text the screens look the row up by, result
 * the answer stored for it.
 */
public class LocalData {

    private Long id;
    private String request;
    private String result;

    public LocalData() {
    }

    public LocalData(Long id) {
        this.id = id;
    }

    public LocalData(Long id, String request, String result) {
        this.id = id;
        this.request = request;
        this.result = result;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
