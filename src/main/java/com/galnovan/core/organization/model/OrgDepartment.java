/*
 * Department entity with only its id, which KMPurViewService matches against grantee ids as text.
 */
package com.galnovan.core.organization.model;

/**
 * 部门
 */
public class OrgDepartment {
	private Long id;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
}
