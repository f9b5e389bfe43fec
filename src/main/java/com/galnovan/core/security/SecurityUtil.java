/*
 * Matches the current account name against the super-manager list read by ServerConfigParser;
 * anonymous users are never super managers.
 */
package com.galnovan.core.security;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.organization.tools.UserContextUtil;

public class SecurityUtil {

	/**
	 * 当前用户是否为服务器配置中的超级管理员
	 */
	public static boolean isSuperManager() {
		String userid = UserContextUtil.getInstance().getCurrentUserId();
		return userid != null && SystemConfig._superManagerList.contains(userid);
	}
}
