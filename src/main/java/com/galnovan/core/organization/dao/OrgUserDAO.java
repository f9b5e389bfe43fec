/*
 * Loads every organisation user ordered by id; userstate is not filtered, so the list is not
 * limited to users in service.
 */
package com.galnovan.core.organization.dao;

import com.galnovan.core.organization.model.OrgUser;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

@SuppressWarnings("unchecked")
public class OrgUserDAO extends HibernateDaoSupport {

	/**
	 * 全部人员
	 */
	public List<OrgUser> getAll() {
		return (List<OrgUser>) this.getHibernateTemplate().find("from OrgUser order by id");
	}
}
