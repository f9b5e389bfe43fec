/*
 * Finds the current user through the Struts request's HTTP session, where the login context is
 * kept under USER_CONTEXT.
 */
package com.galnovan.core.organization.tools;

import com.galnovan.core.organization.context.UserContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class UserContextUtil {

	/**
	 * 会话中保存用户上下文的属性名
	 */
	public static final String USER_CONTEXT = "USER_CONTEXT";

	private static final UserContextUtil instance = new UserContextUtil();

	public static UserContextUtil getInstance() {
		return instance;
	}

	/**
	 * The UserContext of the current request's session; null when nobody has signed in.
	 */
	public UserContext getCurrentUserContext() {
		HttpServletRequest request = ServletActionContext.getRequest();
		// getSession(false) does not create a session just to look; a missing request or session
		// both give null.
		HttpSession session = request == null ? null : request.getSession(false);
		if (session == null) {
			return null;
		}
		return (UserContext) session.getAttribute(USER_CONTEXT);
	}

	public String getCurrentUserId() {
		UserContext uc = getCurrentUserContext();
		// Returns the account name, userid, not the numeric id.
		return uc == null ? null : uc.get_userModel().getUserid();
	}
}
