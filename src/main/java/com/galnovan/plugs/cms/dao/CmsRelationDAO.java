/*
 * Lists the IworkCmsRelation rows of one channel, matched on channelid and ordered by id; an
 * unknown channel gives an empty list.
 */
package com.galnovan.plugs.cms.dao;

import com.galnovan.plugs.cms.model.IworkCmsRelation;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

@SuppressWarnings("unchecked")
public class CmsRelationDAO extends HibernateDaoSupport {

	/**
	 * 栏目下的资讯组件关系
	 */
	public List<IworkCmsRelation> getCmsList(Long channelId) {
		return (List<IworkCmsRelation>) this.getHibernateTemplate().find(
				"from IworkCmsRelation where channelid=? order by id", channelId);
	}
}
