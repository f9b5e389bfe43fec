/*
 * Hibernate-mapped knowledge document kept in one directory by directoryid. KMDocService.addIndex
 * copies docname, content, keyword, memo, docenum and doctype into a search index entry, and
 * grants on it are IworkKmPurview rows with objecttype doc.
 */
package com.galnovan.km.document.model;

/**
 * 知识文档
 */
public class IworkKmDoc {
	private Long id;
	/**
	 * Points at IworkKmDirectory.id; KMDocDAO.getDocList selects on it.
	 */
	private Long directoryid;
	/**
	 * 创建人帐号
	 */
	private String createUser;
	/**
	 * Becomes both the title and the docname of the index entry, as empty text when null.
	 */
	private String docname;
	private String keyword;
	private String memo;
	/**
	 * The only indexed field passed on without null-to-empty conversion.
	 */
	private Long doctype;
	/**
	 * 附件文件id
	 */
	private String docenum;
	/**
	 * 文档内容
	 */
	private String content;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getDirectoryid() {
		return directoryid;
	}
	public void setDirectoryid(Long directoryid) {
		this.directoryid = directoryid;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getDocname() {
		return docname;
	}
	public void setDocname(String docname) {
		this.docname = docname;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public Long getDoctype() {
		return doctype;
	}
	public void setDoctype(Long doctype) {
		this.doctype = doctype;
	}
	public String getDocenum() {
		return docenum;
	}
	public void setDocenum(String docenum) {
		this.docenum = docenum;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
