/*
 * Hibernate lookups of navigation nodes: the top level of one navigation system, the children of
 * one node, or one node by id.
 */
package com.galnovan.app.navigation.node.dao;

import com.galnovan.app.navigation.node.model.SysNavNode;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

@SuppressWarnings("unchecked")
public class SysNavNodeDAO extends HibernateDaoSupport {

	/**
	 * 导航系统的顶级节点
	 */
	public List<SysNavNode> getChildListBySystemId(Long systemId) {
		return (List<SysNavNode>) this.getHibernateTemplate().find(
				"from SysNavNode where systemId=? and parentId=0 order by id", systemId);
	}

	/**
	 * 节点的子节点
	 */
	public List<SysNavNode> getChildListByParentId(String parentId) {
		// parentId arrives as text and is parsed here, so a non-numeric value throws
		// NumberFormatException before any query runs.
		return (List<SysNavNode>) this.getHibernateTemplate().find(
				"from SysNavNode where parentId=? order by id", Long.valueOf(parentId));
	}

	public SysNavNode getModel(Long id) {
		return this.getHibernateTemplate().get(SysNavNode.class, id);
	}
}
