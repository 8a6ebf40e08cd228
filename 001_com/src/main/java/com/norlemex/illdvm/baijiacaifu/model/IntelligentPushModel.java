/*
 * Mutable holder for one pushed-security item, filled either by the eleven-argument constructor or
 * by setters after the empty one. Each field has a plain getter and setter, and nothing is
 * validated.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * IntelligentFragment  Item Model
 */

public class IntelligentPushModel {

    //品种id
    private String SecurityID;
    //股票名称
    private String SecurityName;
    //推荐次数
    private int num;
    //股票挖牛是否有效 1-有效 0-无效
    private int SecurityState;
    //最新推荐时间
    private String DTime;
    //挖牛推送标识
    private int PushType;
    /**
     * Stored and returned as given like the other fields; no method here derives or checks it.
     */
    private String ipCode;

    //老标
    private String module_order_id_old;

    //模块编号
    private String smart_stock_field_id;
    //是否过期0-未过期 1-过期
    private String is_overdue;
    //id
    private int sortID;

    /**
     * Parameters are positional and do not follow field order: DTime comes third, and the four
     * ints run num, securityState, sortID, pushType. Swapping two ints or two strings therefore
     * compiles without error. For example, passing 3, 1, 7, 2 in the int positions sets num 3,
     * SecurityState 1, sortID 7 and PushType 2.
     */
    public IntelligentPushModel(String securityID, String securityName, String DTime, int num, int securityState, int sortID, int pushType, String ipCode, String module_order_id_old, String smart_stock_field_id, String is_overdue) {
        SecurityID = securityID;
        SecurityName = securityName;
        this.DTime = DTime;
        this.num = num;
        SecurityState = securityState;
        this.sortID = sortID;
        this.PushType = pushType;
        this.ipCode = ipCode;
        this.module_order_id_old = module_order_id_old;
        this.smart_stock_field_id = smart_stock_field_id;
        this.is_overdue = is_overdue;
    }

    /**
     * With the empty constructor the int fields start at 0, which for SecurityState is the value
     * the field comment marks as invalid. is_overdue starts null rather than either of its
     * documented strings.
     */
    public IntelligentPushModel() {
    }

    public String getDTime() {
        return DTime;
    }

    public String getIpCode() {
        return ipCode;
    }

    public String getIs_overdue() {
        return is_overdue;
    }

    public String getModule_order_id_old() {
        return module_order_id_old;
    }

    public int getNum() {
        return num;
    }

    public int getPushType() {
        return PushType;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSecurityName() {
        return SecurityName;
    }

    public int getSecurityState() {
        return SecurityState;
    }

    public String getSmart_stock_field_id() {
        return smart_stock_field_id;
    }

    public int getSortID() {
        return sortID;
    }
    public void setDTime(String DTime) {
        this.DTime = DTime;
    }

    public void setIpCode(String ipCode) {
        this.ipCode = ipCode;
    }

    public void setIs_overdue(String is_overdue) {
        this.is_overdue = is_overdue;
    }

    public void setModule_order_id_old(String module_order_id_old) {
        this.module_order_id_old = module_order_id_old;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPushType(int pushType) {
        PushType = pushType;
    }

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSecurityName(String securityName) {
        SecurityName = securityName;
    }

    public void setSecurityState(int securityState) {
        SecurityState = securityState;
    }

    public void setSmart_stock_field_id(String smart_stock_field_id) {
        this.smart_stock_field_id = smart_stock_field_id;
    }

    public void setSortID(int sortID) {
        this.sortID = sortID;
    }
}
