/*
 * Holds one BAZHENTU row: a nullable Long id and eight strings, including two time values kept as
 * text. bazhentuDao writes and reads it through these getters, setters and constructors.
 */
package com.norlemex.baijiacaifu;

public class bazhentu {
	/**
	 * In the BAZHENTU table, areaName, goin_time and member_id may be null. SecurityID, Symbol,
	 * data_time, typeID and is_new are NOT NULL and must be set before bazhentuDao writes the
	 * object.
	 */
	private String SecurityID,Symbol,areaName,goin_time,data_time,typeID,is_new,member_id;
	private Long id;
	public String getAreaName() {
		return areaName;
	}
	public String getData_time() {
		return data_time;
	}
	public String getGoin_time() {
		return goin_time;
	}
	public Long getId() {
		return id;
	}
	public String getIs_new() {
		return is_new;
	}
	public String getMember_id() {
		return member_id;
	}
	public String getSecurityID() {
		return SecurityID;
	}
	public String getSymbol() {
		return Symbol;
	}
	public String getTypeID() {
		return typeID;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public void setData_time(String data_time) {
		this.data_time = data_time;
	}
	public void setGoin_time(String goin_time) {
		this.goin_time = goin_time;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public void setSecurityID(String securityID) {
		SecurityID = securityID;
	}
	public void setSymbol(String symbol) {
		Symbol = symbol;
	}
	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}
	public bazhentu() {
		super();
	}
	public bazhentu(Long id) {
		super();
		this.id = id;
	}
	/**
	 * The arguments follow the column order bazhentuDao reads, from id through member_id.
	 */
	public bazhentu(Long id, String securityID, String symbol, String areaName,
			String goin_time, String data_time, String typeID, String is_new,
			String member_id) {
		super();
		this.id = id;
		SecurityID = securityID;
		Symbol = symbol;
		this.areaName = areaName;
		this.goin_time = goin_time;
		this.data_time = data_time;
		this.typeID = typeID;
		this.is_new = is_new;
		this.member_id = member_id;
	}
	
}
