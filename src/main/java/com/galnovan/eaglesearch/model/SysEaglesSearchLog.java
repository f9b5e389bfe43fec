/*
 * Records one search: ketText, the time in datetime, the search type, the user's account and name,
 * and the client IP; the setters store values as given with no checks.
 */
package com.galnovan.eaglesearch.model;

import java.util.Date;

/**
 * 搜索日志
 */
public class SysEaglesSearchLog {
	private Long id;
	private String ketText;
	private Date datetime;
	private String type;
	private String userid;
	private String username;
	private String ipAddress;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getKetText() {
		return ketText;
	}
	public void setKetText(String ketText) {
		this.ketText = ketText;
	}
	/**
	 * java.util.Date is mutable and stored as passed, so a caller changing that object afterwards
	 * also changes the entry.
	 */
	public Date getDatetime() {
		return datetime;
	}
	public void setDatetime(Date datetime) {
		this.datetime = datetime;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
}
