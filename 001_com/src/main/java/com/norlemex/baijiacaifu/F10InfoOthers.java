/*
 * Plain holder of an id, a security id and four strings Data2 to Data5, with no Data field unlike
 * F10Info; DaoSession registers this class with F10InfoOthersDao. The six-argument constructor
 * takes values in the listed field order, the id-only constructor sets just the id, and the empty
 * one leaves all fields null.
 */
package com.norlemex.baijiacaifu;

public class F10InfoOthers {
	private Long id;
	private String SecurityID;
	private String Data2;
	private String Data3;
	private String Data4;
	private String Data5;
	public F10InfoOthers() {
	}
	public String getData2() {
		return Data2;
	}
	public String getData3() {
		return Data3;
	}
	public String getData4() {
		return Data4;
	}
	public String getData5() {
		return Data5;
	}
	public Long getId() {
		return id;
	}
 	public String getSecurityID() {
		return SecurityID;
	}
 	public void setData2(String data2) {
		Data2 = data2;
	}
	public void setData3(String data3) {
		Data3 = data3;
	}
	public void setData4(String data4) {
		Data4 = data4;
	}
	public void setData5(String data5) {
		Data5 = data5;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setSecurityID(String securityID) {
		SecurityID = securityID;
	}
	public F10InfoOthers(Long id) {
		this.id = id;
	}
	public F10InfoOthers(Long id, String securityID, String data2, String data3, String data4, String data5) {
		this.id = id;
		SecurityID = securityID;
		Data2 = data2;
		Data3 = data3;
		Data4 = data4;
		Data5 = data5;
	}
}
