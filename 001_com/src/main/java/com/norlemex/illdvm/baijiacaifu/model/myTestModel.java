/*
 * Holds one list entry: a title, name, change values, colours, a group of first_ fields, stock
 * identifiers and integer type, sort and id fields. The 13-argument constructor fills most fields
 * at once. The rest are reached only through setters or, for the public UpDownPer_pre, directly.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class myTestModel {

	private int type;
	/**
	 * updown_pre and UpDownPer_pre are doubles kept beside the string fields updown and UpDownPer.
	 * No code here converts one into the other, so each must be set on its own.
	 */
	private double updown_pre;
	/**
	 * Unlike the other fields this one is public, so callers can read or write it without
	 * accessors; it defaults to 0.0.
	 */
	public double UpDownPer_pre;
	
	private String title;
	private int sordid;
	private String name;
	private String updown;
	private String color;
	private String first_name;
	private String first_gpid;
	private String first_updown;
	private String Symbol;
	private String SecurityID;
	private String HQZJCJ;
	private String UpDownPer;
	private String first_color;
	private   String rw_code;
	private int id;
	
	/**
	 * Leaves every field at its default: null for strings and 0 for the ints and doubles.
	 */
	public myTestModel(){
		
	}
	
	public String getColor() {
		return color;
	}
	public String getFirst_color() {
		return first_color;
	}
	public String getFirst_gpid() {
		return first_gpid;
	}
	public String getFirst_name() {
		return first_name;
	}
	public String getFirst_updown() {
		return first_updown;
	}
	public String getHQZJCJ() {
		return HQZJCJ;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getRw_code() {
		return rw_code;
	}
	public String getSecurityID() {
		return SecurityID;
	}
	public int getSordid() {
		return sordid;
	}
	public String getSymbol() {
		return Symbol;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public String getUpDownPer() {
		return UpDownPer;
	}
	public double getUpDownPer_pre() {
		return UpDownPer_pre;
	}
	public String getUpdown() {
		return updown;
	}
	public double getUpdown_pre() {
		return updown_pre;
	}
	
	public void setColor(String color) {
		this.color = color;
	}
	public void setFirst_color(String first_color) {
		this.first_color = first_color;
	}
	public void setFirst_gpid(String first_gpid) {
		this.first_gpid = first_gpid;
	}
	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}
	public void setFirst_updown(String first_updown) {
		this.first_updown = first_updown;
	}
	public void setHQZJCJ(String hQZJCJ) {
		HQZJCJ = hQZJCJ;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRw_code(String rw_code) {
		this.rw_code = rw_code;
	}
	public void setSecurityID(String securityID) {
		SecurityID = securityID;
	}
	public void setSordid(int sordid) {
		this.sordid = sordid;
	}
	public void setSymbol(String symbol) {
		Symbol = symbol;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUpDownPer(String upDownPer) {
		UpDownPer = upDownPer;
	}
	public void setUpDownPer_pre(double upDownPer_pre) {
		UpDownPer_pre = upDownPer_pre;
	}
	public void setUpdown(String updown) {
		this.updown = updown;
	}
	public void setUpdown_pre(double updown_pre) {
		this.updown_pre = updown_pre;
	}

	/**
	 * Sets thirteen fields in the order of the parameters. id, rw_code, first_color, updown_pre
	 * and UpDownPer_pre are not among them and keep their defaults (0, null, null, 0.0, 0.0) until
	 * set. Many parameters share the String type, so swapping two arguments still compiles and
	 * stores values in the wrong fields.
	 */
	public myTestModel(String title,String name,String updown,String color , String first_name, String first_gpid, String first_updown, String symbol,String securityID, String hQZJCJ, String upDownPer,int type,int sordid) {
		this.title = title;   
		this.name = name;
		this.updown = updown;
		this.color = color;
		this.first_name = first_name;
		this.first_gpid = first_gpid;
		this.first_updown = first_updown;
		this.Symbol = symbol;
		this.SecurityID = securityID;
		this.HQZJCJ = hQZJCJ;
		this.UpDownPer = upDownPer;
		this.type = type;
		this.sordid = sordid;
	}
}
