/*
 * Holds one ZI_XUAN row: a nullable Long id and five strings, written and read by ZiXuanDao
 * through these getters, setters and constructors.
 */
package com.norlemex.baijiacaifu;

public class ZiXuan {
	/**
	 * The ZI_XUAN table declares all five as NOT NULL, so each must be set before ZiXuanDao writes
	 * the object.
	 */
	private String SecurityID,Symbol,Member_id,StockGroup_id,MemberStock_id;
	private Long id;
	public Long getId() {
		return id;
	}
	public String getMemberStock_id() {
		return MemberStock_id;
	}
	public String getMember_id() {
		return Member_id;
	}
	public String getSecurityID() {
		return SecurityID;
	}
	public String getStockGroup_id() {
		return StockGroup_id;
	}
	public String getSymbol() {
		return Symbol;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setMemberStock_id(String memberStockId) {
		MemberStock_id = memberStockId;
	}
	public void setMember_id(String memberId) {
		Member_id = memberId;
	}
	public void setSecurityID(String securityID) {
		SecurityID = securityID;
	}
	public void setStockGroup_id(String stockGroupId) {
		StockGroup_id = stockGroupId;
	}
	public void setSymbol(String symbol) {
		Symbol = symbol;
	}
	public ZiXuan() {
		super();
	}
	public ZiXuan(Long id) {
		super();
		this.id = id;
	}
	/**
	 * The arguments follow the column order ZiXuanDao reads: id, then SecurityID through
	 * MemberStock_id.
	 */
	public ZiXuan(Long id, String securityID, String symbol, String memberId,
			String stockGroupId, String memberStockId) {
		super();
		this.id = id;
		SecurityID = securityID;
		Symbol = symbol;
		Member_id = memberId;
		StockGroup_id = stockGroupId;
		MemberStock_id = memberStockId;
	}
	
}
