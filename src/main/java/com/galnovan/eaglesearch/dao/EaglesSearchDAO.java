/*
 * Saves search-keyword log records through Spring's HibernateTemplate.
 */
package com.galnovan.eaglesearch.dao;

import com.galnovan.eaglesearch.model.SysEaglesSearchLog;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class EaglesSearchDAO extends HibernateDaoSupport {

	/**
	 * 添加搜索关键字
	 * @param model
	 */
	public void addSearchLog(SysEaglesSearchLog model){
		// Each call inserts a new log row.
		this.getHibernateTemplate().save(model);
	}
}
