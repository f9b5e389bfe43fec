/*
 * Each row grants one permission value on one document or folder to one department or user.
 * KMPurViewService answers its questions by counting matching rows, so duplicate rows change no
 * answer.
 */
package com.galnovan.km.document.model;

/**
 * 知识文档/目录的授权
 */
public class IworkKmPurview {
	private Long id;
	/**
	 * 授权对象类型：doc 文档，folder 目录
	 */
	private String objecttype;
	private Long objectid;
	/**
	 * 被授权者类型：0 部门，1 人员
	 */
	private Long granteetype;
	/**
	 * 被授权者：部门id 或人员帐号
	 */
	private String granteeid;
	/**
	 * 权限：0 或 1
	 */
	private Long purview;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getObjecttype() {
		return objecttype;
	}
	public void setObjecttype(String objecttype) {
		this.objecttype = objecttype;
	}
	public Long getObjectid() {
		return objectid;
	}
	public void setObjectid(Long objectid) {
		this.objectid = objectid;
	}
	public Long getGranteetype() {
		return granteetype;
	}
	public void setGranteetype(Long granteetype) {
		this.granteetype = granteetype;
	}
	/**
	 * Text for both grantee types: a department's numeric id is compared after String.valueOf, a
	 * user by userid.
	 */
	public String getGranteeid() {
		return granteeid;
	}
	public void setGranteeid(String granteeid) {
		this.granteeid = granteeid;
	}
	public Long getPurview() {
		return purview;
	}
	public void setPurview(Long purview) {
		this.purview = purview;
	}
}
