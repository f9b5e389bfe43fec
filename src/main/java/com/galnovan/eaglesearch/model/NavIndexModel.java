/*
 * Adds to IndexModel the link data a navigation result needs: icon, target, URL and permission
 * type, all kept as plain text with no validation.
 */
package com.galnovan.eaglesearch.model;

/**
 * Search result for a navigation node.
 */
public class NavIndexModel extends IndexModel {
	private String icon;
	private String target;
	/**
	 * 权限类型
	 */
	private String purviewtype;
	private String url;
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getPurviewtype() {
		return purviewtype;
	}
	public void setPurviewtype(String purviewtype) {
		this.purviewtype = purviewtype;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
