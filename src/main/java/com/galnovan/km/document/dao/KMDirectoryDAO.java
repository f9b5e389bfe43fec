/*
 * Hibernate lookups of knowledge directories: one by id, or the direct children of a parent
 * ordered by id.
 */
package com.galnovan.km.document.dao;

import com.galnovan.km.document.model.IworkKmDirectory;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

@SuppressWarnings("unchecked")
public class KMDirectoryDAO extends HibernateDaoSupport {

	public IworkKmDirectory getDirectoryModel(Long id) {
		return this.getHibernateTemplate().get(IworkKmDirectory.class, id);
	}

	/**
	 * 子目录列表
	 */
	public List<IworkKmDirectory> getDirectoryList(Long parentId) {
		// Only one level is returned; passing 0 lists top-level directories, and deeper levels
		// need repeated calls.
		return (List<IworkKmDirectory>) this.getHibernateTemplate().find(
				"from IworkKmDirectory where parentid=? order by id", parentId);
	}
}
