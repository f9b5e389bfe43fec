/*
 * Hibernate-mapped channel with optional begindate and enddate; CmsChannelDAO.getEffectList treats
 * both as inclusive bounds, so an enddate equal to the queried date still counts.
 */
package com.galnovan.plugs.cms.model;

import java.util.Date;

/**
 * 资讯栏目；起止日期之内有效，未设置的日期不作限制
 */
public class IworkCmsChannel {
	private Long id;
	private Date begindate;
	private Date enddate;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Date getBegindate() {
		return begindate;
	}
	public void setBegindate(Date begindate) {
		this.begindate = begindate;
	}
	public Date getEnddate() {
		return enddate;
	}
	public void setEnddate(Date enddate) {
		this.enddate = enddate;
	}
}
