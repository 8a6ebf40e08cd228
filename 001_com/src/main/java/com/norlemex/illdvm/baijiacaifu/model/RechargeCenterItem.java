/*
 * Holds one recharge entry: an int cash amount, an int authority type, gift text, two int flags, a
 * tag marker, a price string and a tag name. All are set and read through plain accessors with no
 * checks.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class RechargeCenterItem {
	private int app_cash_num;
	private int authority_type;
	private String give_goods_str;
	/**
	 * is_custom and is_give_goods are ints rather than booleans, so callers compare them against
	 * numeric values. A fresh instance reports 0 for both and null for every String.
	 */
	private int is_custom;
	private int is_give_goods;
	private String is_tag;
	/**
	 * module_price is text, so any arithmetic on it needs parsing by the caller.
	 */
	private String module_price;

	private String tag_name;

	public int getApp_cash_num() {
		return app_cash_num;
	}

	public int getAuthority_type() {
		return authority_type;
	}

	public String getGive_goods_str() {
		return give_goods_str;
	}

	public int getIs_custom() {
		return is_custom;
	}

	public int getIs_give_goods() {
		return is_give_goods;
	}

	public String getIs_tag() {
		return is_tag;
	}

	public String getModule_price() {
		return module_price;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setApp_cash_num(int app_cash_num) {
		this.app_cash_num = app_cash_num;
	}

	public void setAuthority_type(int authority_type) {
		this.authority_type = authority_type;
	}

	public void setGive_goods_str(String give_goods_str) {
		this.give_goods_str = give_goods_str;
	}

	public void setIs_custom(int is_custom) {
		this.is_custom = is_custom;
	}

	public void setIs_give_goods(int is_give_goods) {
		this.is_give_goods = is_give_goods;
	}

	public void setIs_tag(String is_tag) {
		this.is_tag = is_tag;
	}

	public void setModule_price(String module_price) {
		this.module_price = module_price;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
}
