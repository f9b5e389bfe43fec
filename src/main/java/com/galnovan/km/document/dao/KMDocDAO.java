/*
 * Hibernate lookups of knowledge documents: one by id, null when absent, or all documents of a
 * directory ordered by id, without checking grants.
 */
package com.galnovan.km.document.dao;

import com.galnovan.km.document.model.IworkKmDoc;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

@SuppressWarnings("unchecked")
public class KMDocDAO extends HibernateDaoSupport {

	public IworkKmDoc getDocModel(Long id) {
		return this.getHibernateTemplate().get(IworkKmDoc.class, id);
	}

	/**
	 * 目录下的文档列表
	 */
	public List<IworkKmDoc> getDocList(Long directoryId) {
		return (List<IworkKmDoc>) this.getHibernateTemplate().find(
				"from IworkKmDoc where directoryid=? order by id", directoryId);
	}
}
