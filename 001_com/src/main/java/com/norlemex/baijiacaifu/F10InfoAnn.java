/*
 * Holds one F10_INFO_ANN row: an id, null until F10InfoAnnDao writes back the inserted row id, a
 * security id and one Data string, with the three-argument constructor in column order.
 */
package com.norlemex.baijiacaifu;

public class F10InfoAnn {
	private Long id;
	private String SecurityID;
	private String Data;
	public F10InfoAnn() {
	}
	public String getData() {
		return Data;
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
	public void setId(Long id) {
		this.id = id;
	}
	public void setSecurityID(String securityID) {
		SecurityID = securityID;
	}
	public F10InfoAnn(Long id) {
		this.id = id;
	}
	public F10InfoAnn(Long id, String securityID, String data) {
		this.id = id;
		SecurityID = securityID;
		Data = data;
	}
}
