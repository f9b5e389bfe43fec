/*
 * Hibernate-mapped CMS item grouped under a portlet through portletid, which
 * CmsInfoDAO.getNewsList selects on; it carries title, short title, keywords, preview text, source
 * and body as plain strings with no checks.
 */
package com.galnovan.plugs.cms.model;

/**
 * 资讯内容
 */
public class IworkCmsContent {
	private Long id;
	private Long portletid;
	private String title;
	private String brieftitle;
	private String keyword;
	/**
	 * 预览内容
	 */
	private String precontent;
	private String source;
	private String body;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getPortletid() {
		return portletid;
	}
	public void setPortletid(Long portletid) {
		this.portletid = portletid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBrieftitle() {
		return brieftitle;
	}
	public void setBrieftitle(String brieftitle) {
		this.brieftitle = brieftitle;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getPrecontent() {
		return precontent;
	}
	public void setPrecontent(String precontent) {
		this.precontent = precontent;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	/**
	 * Full text of the item, kept apart from precontent, which holds the preview.
	 */
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
}
