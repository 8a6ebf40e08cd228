/*
 * Holds one F10_INFO row for F10InfoDao: a nullable id that stays null until an insert writes the
 * new row id back, a security id and five text fields Data to Data5. The seven-argument
 * constructor takes values in table column order, which is how F10InfoDao.readEntity fills it; the
 * no-argument constructor leaves every field null.
 */
package com.norlemex.baijiacaifu;

public class F10Info {
	private Long id;
	private String SecurityID;
	private String Data;
	private String Data2;
	private String Data3;
	private String Data4;
	private String Data5;
	public F10Info() {
	}
	public String getData() {
		return Data;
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
	public void setData(String data) {
		Data = data;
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
	public F10Info(Long id) {
		this.id = id;
	}
	public F10Info(Long id, String securityID, String data, String data2, String data3, String data4, String data5) {
		this.id = id;
		SecurityID = securityID;
		Data = data;
		Data2 = data2;
		Data3 = data3;
		Data4 = data4;
		Data5 = data5;
	}
}
