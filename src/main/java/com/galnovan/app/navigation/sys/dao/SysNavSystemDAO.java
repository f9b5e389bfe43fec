/*
 * Fetches every navigation system ordered by id, with no filtering, through the Hibernate template
 * that HibernateDaoSupport holds.
 */
package com.galnovan.app.navigation.sys.dao;

import com.galnovan.app.navigation.sys.model.SysNavSystem;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

@SuppressWarnings("unchecked")
public class SysNavSystemDAO extends HibernateDaoSupport {

	/**
	 * 全部导航系统
	 */
	public List<SysNavSystem> getAll() {
		return (List<SysNavSystem>) this.getHibernateTemplate().find("from SysNavSystem order by id");
	}
}
