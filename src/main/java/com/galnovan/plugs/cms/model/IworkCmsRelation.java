/*
 * Holds one link between a channel and a portlet by their ids, with its own id; plain getters and
 * setters with no null checks.
 */
package com.galnovan.plugs.cms.model;

/**
 * 栏目与资讯组件的关系
 */
public class IworkCmsRelation {
	private Long id;
	private Long channelid;
	private Long portletid;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getChannelid() {
		return channelid;
	}
	public void setChannelid(Long channelid) {
		this.channelid = channelid;
	}
	public Long getPortletid() {
		return portletid;
	}
	public void setPortletid(Long portletid) {
		this.portletid = portletid;
	}
}
