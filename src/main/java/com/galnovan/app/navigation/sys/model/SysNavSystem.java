/*
 * Hibernate-mapped navigation system; its id is the systemId that navigation nodes carry and are
 * queried by.
 */
package com.galnovan.app.navigation.sys.model;

/**
 * 导航系统
 */
public class SysNavSystem {
	private Long id;
	private String sysName;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getSysName() {
		return sysName;
	}
	public void setSysName(String sysName) {
		this.sysName = sysName;
	}
}
