/*
 * Holds the signed-in user and client IP, both set only by the constructor, plus the department in
 * a public field; UserContextUtil reads the object back from the session.
 */
package com.galnovan.core.organization.context;

import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;

/**
 * 当前登录用户上下文，保存在会话中
 */
public class UserContext {
	private OrgUser _userModel;
	private String _userIp;
	public OrgDepartment _deptModel;

	public UserContext(OrgUser userModel, OrgDepartment deptModel, String userIp) {
		_userModel = userModel;
		_deptModel = deptModel;
		_userIp = userIp;
	}

	public OrgUser get_userModel() {
		return _userModel;
	}

	public String get_userIp() {
		return _userIp;
	}
}
