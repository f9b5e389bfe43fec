/*
 * Filled by KMDocService.addIndex from an IworkKmDoc; docname repeats the title, every text field
 * is empty text rather than null, and doctype can stay null.
 */
package com.galnovan.eaglesearch.model;

/**
 * Search result for a knowledge document.
 */
public class KMIndexModel extends IndexModel {
	private String docname;
	private String keyword;
	private String memo;
	/**
	 * 附件文件id
	 */
	private String docenum;
	private Long doctype;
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
	public String getDocenum() {
		return docenum;
	}
	public void setDocenum(String docenum) {
		this.docenum = docenum;
	}
	/**
	 * Copied as is, unlike the text fields, so it may be null.
	 */
	public Long getDoctype() {
		return doctype;
	}
	public void setDoctype(Long doctype) {
		this.doctype = doctype;
	}
}
