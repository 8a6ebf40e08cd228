package com.norlemex.baijiacaifu;

/**
 * Entity mapped to table "MODULE_BY_MEMBER_MODEL".
 * The cached home-page answer of the strategy tab: requests is the request text it is looked up by.
 */
public class ModuleByMemberModel {

    private Long id;
    private String requests;
    private String result;
    private String member_id;

    public ModuleByMemberModel() {
    }

    public ModuleByMemberModel(Long id) {
        this.id = id;
    }

    public ModuleByMemberModel(Long id, String requests, String result, String member_id) {
        this.id = id;
        this.requests = requests;
        this.result = result;
        this.member_id = member_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRequests() {
        return requests;
    }

    public void setRequests(String requests) {
        this.requests = requests;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

}
