/*
 * Hibernate lookups of CMS content: all items of one portlet ordered by id, or one item by id,
 * with null when it does not exist.
 */
package com.galnovan.plugs.cms.dao;

import com.galnovan.plugs.cms.model.IworkCmsContent;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

@SuppressWarnings("unchecked")
public class CmsInfoDAO extends HibernateDaoSupport {

	/**
	 * 资讯组件下的资讯
	 */
	public List<IworkCmsContent> getNewsList(Long portletId) {
		return (List<IworkCmsContent>) this.getHibernateTemplate().find(
				"from IworkCmsContent where portletid=? order by id", portletId);
	}

	public IworkCmsContent getModel(Long id) {
		return this.getHibernateTemplate().get(IworkCmsContent.class, id);
	}
}
