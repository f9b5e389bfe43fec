/*
 * Hibernate-mapped knowledge directory forming a tree through parentid, which
 * KMDirectoryDAO.getDirectoryList queries one level at a time; grants on it are IworkKmPurview
 * rows with objecttype folder.
 */
package com.galnovan.km.document.model;

/**
 * 知识目录；顶级目录的 parentid 为 0
 */
public class IworkKmDirectory {
	private Long id;
	private Long parentid;
	/**
	 * 创建人帐号
	 */
	private String createuser;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getParentid() {
		return parentid;
	}
	public void setParentid(Long parentid) {
		this.parentid = parentid;
	}
	public String getCreateuser() {
		return createuser;
	}
	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}
}
