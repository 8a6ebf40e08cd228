/*
 * Plain data holder for one row of the CHAT_ROOM_USER_COME table, mapped column by column by
 * ChatRoomUserComeDao. That DAO's readEntity uses the nine-argument constructor, and its
 * bindValues reads every getter. All fields besides the key are kept as text, including the VIP
 * flag, the level and the message timestamp, so callers must parse them themselves.
 */
package com.norlemex.baijiacaifu;

public class ChatRoomUserCome {
	/**
	 * Primary key. It stays null until the entity is inserted, after which the DAO writes the new
	 * SQLite row id into it; a null id lets the AUTOINCREMENT column choose one.
	 */
	private Long id;
	private String wyim_roomid;
	private String memberid;
	private String yxid;
	private String name;
	private String isvip;
	private String vipname;
	private String viplevel;
	private String msgtimestamp;
	public ChatRoomUserCome() {
	}
	public ChatRoomUserCome(Long id) {
		this.id = id;
	}
	public ChatRoomUserCome(Long id, String wyim_roomid, String memberid,
			String yxid, String name, String isvip, String vipname,
			String viplevel, String msgtimestamp) {
		this.id = id;
		this.wyim_roomid = wyim_roomid;
		this.memberid = memberid;
		this.yxid = yxid;
		this.name = name;
		this.isvip = isvip;
		this.vipname = vipname;
		this.viplevel = viplevel;
		this.msgtimestamp = msgtimestamp;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getWyim_roomid() {
		return wyim_roomid;
	}
	public void setWyim_roomid(String wyim_roomid) {
		this.wyim_roomid = wyim_roomid;
	}
	public String getMemberid() {
		return memberid;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public String getYxid() {
		return yxid;
	}
	public void setYxid(String yxid) {
		this.yxid = yxid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIsvip() {
		return isvip;
	}
	public void setIsvip(String isvip) {
		this.isvip = isvip;
	}
	public String getVipname() {
		return vipname;
	}
	public void setVipname(String vipname) {
		this.vipname = vipname;
	}
	public String getViplevel() {
		return viplevel;
	}
	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
	}
	public String getMsgtimestamp() {
		return msgtimestamp;
	}
	public void setMsgtimestamp(String msgtimestamp) {
		this.msgtimestamp = msgtimestamp;
	}

}
