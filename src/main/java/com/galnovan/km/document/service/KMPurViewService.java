/*
 * Answers grant questions by counting IworkKmPurview rows with HQL through the inherited Hibernate
 * template; a count above zero means yes.
 */
package com.galnovan.km.document.service;

import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 知识文档/目录授权(IworkKmPurview)的判断
 */
public class KMPurViewService extends HibernateDaoSupport {

	/**
	 * 对象是否设置了授权
	 * @param objecttype doc 或 folder
	 */
	public boolean isSetPurview(String objecttype, Long objectid) {
		return count("from IworkKmPurview where objecttype=? and objectid=?",
				objecttype, objectid) > 0;
	}

	/**
	 * 部门是否有该对象的该项权限
	 */
	public boolean isDeptPurview(OrgDepartment dept, String objecttype, Long granteetype, Long purview, Long objectid) {
		// The numeric department id is turned into text, e.g. 42 becomes "42", to match granteeid;
		// a null id becomes "null".
		return isGranted(String.valueOf(dept.getId()), objecttype, granteetype, purview, objectid);
	}

	/**
	 * 人员是否有该对象的该项权限
	 */
	public boolean isUserPurview(OrgUser user, String objecttype, Long granteetype, Long purview, Long objectid) {
		return isGranted(user.getUserid(), objecttype, granteetype, purview, objectid);
	}

	private boolean isGranted(String granteeid, String objecttype, Long granteetype, Long purview, Long objectid) {
		// granteetype comes from the caller rather than being fixed per method, so it must fit the
		// grantee: 0 for a department, 1 for a user.
		return count("from IworkKmPurview where objecttype=? and objectid=? and granteetype=? and granteeid=? and purview=?",
				objecttype, objectid, granteetype, granteeid, purview) > 0;
	}

	private long count(String hql, Object... values) {
		// count(*) yields exactly one row, so get(0) is present; the cast relies on Hibernate
		// returning Long for it.
		return (Long) this.getHibernateTemplate().find("select count(*) " + hql, values).get(0);
	}
}
