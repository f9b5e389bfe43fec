/*
 * Finds CMS channels whose optional begin and end dates include a given date, either all of them
 * or one by id.
 */
package com.galnovan.plugs.cms.dao;

import com.galnovan.plugs.cms.model.IworkCmsChannel;

import java.util.Date;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

@SuppressWarnings("unchecked")
public class CmsChannelDAO extends HibernateDaoSupport {

	/**
	 * 指定日期有效的栏目
	 * @param date 日期
	 * @param channelId 只取该栏目，为空时不作限制
	 */
	public List<IworkCmsChannel> getEffectList(Date date, Long channelId) {
		String hql = "from IworkCmsChannel where (begindate is null or begindate<=?) and (enddate is null or enddate>=?)";
		if (channelId == null) {
			return (List<IworkCmsChannel>) this.getHibernateTemplate().find(hql + " order by id", date, date);
		}
		// A channel is returned only if it is also in effect on that date; e.g. an enddate before
		// date gives an empty list.
		return (List<IworkCmsChannel>) this.getHibernateTemplate().find(hql + " and id=?", date, date, channelId);
	}
}
