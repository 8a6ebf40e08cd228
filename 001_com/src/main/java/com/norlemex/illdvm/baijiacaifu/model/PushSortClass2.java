/*
 * Represents one push class entry with an id, class ids and a name, product and state text, a
 * shared edit flag, and a per-instance number and add marker. Three constructors allow empty,
 * id-only or id-plus-class-data creation, and setters fill in the rest. toString renders just four
 * of the fields as a JSON-like object string.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/***
 *新版推送
 */
public class PushSortClass2 {
    /**
     * Static, so one value is shared by every instance; setting it through any object or the class
     * changes what all readers see.
     */
    public static boolean IsEdit;
    private String class_type;
    private String go_type;
    private String goods_name;
    private String goods_type;
    private String is_buy;
    private String is_limit_free;
    private String is_open;
    private String is_tag;
    private String  tag_str;
    private String  vip_end_time;
    /**
     * Public and without a setter; every new instance starts at -1 until a caller assigns it
     * directly.
     */
    public int Number = -1;
    /**
     * Public flag, false for each new instance until a caller sets it.
     */
    public boolean isAdd = false;
    /**
     * Boxed Long, so the no-argument constructor leaves it null.
     */
    private Long id;
    private String PushClassId;
    private String MemberPushClassId;
    private String PushClassName;

    public PushSortClass2() {
    }

    /**
     * Sets only the id; every other reference field stays null, Number stays -1 and isAdd false.
     */
    public PushSortClass2(Long id) {
        this.id = id;
    }

    /**
     * The three class values go straight into their fields without checks; goods and state fields
     * remain null until set.
     */
    public PushSortClass2(Long id, String pushClassId, String memberPushClassId, String pushClassName) {
        this.id = id;
        PushClassId = pushClassId;
        MemberPushClassId = memberPushClassId;
        PushClassName = pushClassName;
    }

    @Override
    public String toString() {
        // Values are concatenated inside quotes as they are, so a null field shows as the text
        // null in quotes; e.g. goods_name "A" with the rest unset gives {"goods_name":"A",
        // "goods_type":"null", "class_type":"null", "is_open":"null"}.
        return "{" +
                "\"goods_name\":\"" + goods_name + '\"' +
                ", \"goods_type\":\"" + goods_type + '\"' +
                ", \"class_type\":\"" + class_type + '\"' +
                ", \"is_open\":\"" + is_open + '\"' +
                '}';
    }

    public String getClass_type() {
        return class_type;
    }

    public String getGo_type() {
        return go_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public Long getId() {
        return id;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public String getIs_limit_free() {
        return is_limit_free;
    }

    public String getIs_open() {
        return is_open;
    }

    public String getMemberPushClassId() {
        return MemberPushClassId;
    }

    public String getPushClassId() {
        return PushClassId;
    }

    public String getPushClassName() {
        return PushClassName;
    }

    public String getTag_str() {
        return tag_str;
    }

    public String getVip_end_time() {
        return vip_end_time;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public void setGo_type(String go_type) {
        this.go_type = go_type;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public void setIs_limit_free(String is_limit_free) {
        this.is_limit_free = is_limit_free;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setMemberPushClassId(String memberPushClassId) {
        MemberPushClassId = memberPushClassId;
    }

    public void setPushClassId(String pushClassId) {
        PushClassId = pushClassId;
    }

    public void setPushClassName(String pushClassName) {
        PushClassName = pushClassName;
    }

    public void setTag_str(String tag_str) {
        this.tag_str = tag_str;
    }

    public void setVip_end_time(String vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    public String getIs_tag() {
        return is_tag;
    }

    public void setIs_tag(String is_tag) {
        this.is_tag = is_tag;
    }
}
