/*
 * STAND-IN: not the office system's sign-in. It signs in, with no password, the OrgUser whose
 * userid is named by the "userid" request parameter, and keeps that user's UserContext in the
 * session where UserContextUtil reads it. An unknown userid signs the session out. A request of a
 * session with nobody signed in is not passed on: it gets 401 and a line on how to sign in.
 */
package com.galnovan.stubs;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.dao.OrgUserDAO;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SignInFilter implements Filter {

	public void init(FilterConfig filterConfig) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		String userid = request.getParameter("userid");
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		if (userid != null) {
			httpRequest.getSession().removeAttribute(UserContextUtil.USER_CONTEXT);
			OrgUserDAO orgUserDAO = (OrgUserDAO) SpringBeanUtil.getBean("orgUserDAO");
			for (OrgUser user : orgUserDAO.getAll()) {
				if (userid.equals(user.getUserid())) {
					OrgDepartment dept = new OrgDepartment();
					dept.setId(user.getDepartmentid());
					httpRequest.getSession().setAttribute(UserContextUtil.USER_CONTEXT,
							new UserContext(user, dept, request.getRemoteAddr()));
				}
			}
		}
		if (httpRequest.getSession().getAttribute(UserContextUtil.USER_CONTEXT) == null) {
			HttpServletResponse httpResponse = (HttpServletResponse) response;
			httpResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			httpResponse.setContentType("text/plain;charset=UTF-8");
			httpResponse.getWriter().println("Not signed in: add ?userid=<an ORG_USER.USERID> to the URL.");
			return;
		}
		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}
