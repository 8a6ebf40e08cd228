/*
 * Mixes public fields read and written directly, some also exposed through getters and setters,
 * with private fields reached only through accessors.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class StrategyModel {

    /**
     * Number starts at -1 and isAdd at false on each new instance; neither has an accessor, so
     * code changes them by assigning the public field.
     */
    public int Number = -1;

    public String alias;
    public String due_time;
    public String name;
    public String tab;
    public String type;
    public boolean isAdd = false;

    private String goods_name;
    private String goods_type;
    private String is_buy;
    private String is_limit_free;
    private String vip_end_time;

    public String getAlias() {
        return alias;
    }

    public String getDue_time() {
        return due_time;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public String getIs_limit_free() {
        return is_limit_free;
    }

    public String getVip_end_time() {
        return vip_end_time;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDue_time(String due_time) {
        this.due_time = due_time;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public void setIs_limit_free(String is_limit_free) {
        this.is_limit_free = is_limit_free;
    }

    public void setVip_end_time(String vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    @Override
    public String toString() {
        // The text shows only type; alias, name, the goods fields and the rest do not appear, so
        // two instances with the same type print alike.
        return "ModuleByMemberModel{" +
                "type='" + type + '\'' +
                '}';
    }
}
