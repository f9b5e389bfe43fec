/*
 * Decides whether the current user may open a navigation node by loading it through the
 * sysNavNodeDAO Spring bean and checking its nodeType.
 */
package com.galnovan.core.security;

import com.galnovan.app.navigation.node.dao.SysNavNodeDAO;
import com.galnovan.app.navigation.node.model.SysNavNode;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;

public class NavSecurityUtil {

	private static final NavSecurityUtil instance = new NavSecurityUtil();

	public static NavSecurityUtil getInstance() {
		return instance;
	}

	/**
	 * 当前用户能否打开该导航节点：权限类型为0或未设置时所有登录用户可打开，其他类型只有超级管理员可打开
	 * @param nodeId
	 */
	public boolean isCheckSecurity(String nodeId) {
		// Anyone without a session context is refused before any lookup.
		if (UserContextUtil.getInstance().getCurrentUserContext() == null) {
			return false;
		}
		SysNavNodeDAO sysNavNodeDAO = (SysNavNodeDAO) SpringBeanUtil.getBean("sysNavNodeDAO");
		// Long.valueOf throws NumberFormatException on a non-numeric nodeId; an unknown id gives
		// null and is refused below.
		SysNavNode node = sysNavNodeDAO.getModel(Long.valueOf(nodeId));
		if (node == null) {
			return false;
		}
		String nodeType = node.getNodeType();
		if (nodeType == null || nodeType.equals("") || nodeType.equals("0")) {
			return true;
		}
		return SecurityUtil.isSuperManager();
	}
}
