package com.galnovan.eaglesearch.model;

/**
 * Search result for an organisation user.
 */
public class IndexOrgModel extends IndexModel {
	private String userid;
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
