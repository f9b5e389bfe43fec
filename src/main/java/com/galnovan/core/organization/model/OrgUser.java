/*
 * Hibernate-mapped organisation user. userid is the account name that super-manager matching and
 * knowledge grants compare against, while id is the numeric key; department and company names are
 * stored alongside departmentid.
 */
package com.galnovan.core.organization.model;

/**
 * 组织人员
 */
public class OrgUser {
	private Long id;
	/**
	 * Compared as text with SystemConfig._superManagerList and with IworkKmPurview.granteeid, so
	 * its exact spelling matters.
	 */
	private String userid;
	private String username;
	private String userno;
	private Long departmentid;
	private String departmentname;
	private String companyname;
	private String officetel;
	/**
	 * 0 为在职
	 */
	private Long userstate;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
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
	public String getUserno() {
		return userno;
	}
	public void setUserno(String userno) {
		this.userno = userno;
	}
	public Long getDepartmentid() {
		return departmentid;
	}
	public void setDepartmentid(Long departmentid) {
		this.departmentid = departmentid;
	}
	public String getDepartmentname() {
		return departmentname;
	}
	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public String getOfficetel() {
		return officetel;
	}
	public void setOfficetel(String officetel) {
		this.officetel = officetel;
	}
	/**
	 * Nullable Long, so compare it with equals or after a null check rather than by unboxing.
	 */
	public Long getUserstate() {
		return userstate;
	}
	public void setUserstate(Long userstate) {
		this.userstate = userstate;
	}
}
