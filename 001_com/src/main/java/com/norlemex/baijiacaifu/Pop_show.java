package com.norlemex.baijiacaifu;

/**
 * Entity mapped to table "POP_SHOW".
 * One row per home pop-up (pop_id) already shown, for pop-ups that are shown only once.
 */
public class Pop_show {

    private Long id;
    private String pop_id;

    public Pop_show() {
    }

    public Pop_show(Long id) {
        this.id = id;
    }

    public Pop_show(Long id, String pop_id) {
        this.id = id;
        this.pop_id = pop_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPop_id() {
        return pop_id;
    }

    public void setPop_id(String pop_id) {
        this.pop_id = pop_id;
    }

}
