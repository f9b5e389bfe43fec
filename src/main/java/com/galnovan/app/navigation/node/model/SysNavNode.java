/*
 * Hibernate-mapped navigation node. Nodes form a tree through parentId within one navigation
 * system, and SysNavNodeDAO queries on those two fields.
 */
package com.galnovan.app.navigation.node.model;

/**
 * 导航节点；顶级节点的 parentId 为 0
 */
public class SysNavNode {
	private Long id;
	/**
	 * Id of the owning SysNavSystem; top-level nodes are fetched by this value.
	 */
	private Long systemId;
	private Long parentId;
	private String nodeName;
	private String nodeIcon;
	private String nodeTarget;
	private String nodeUrl;
	/**
	 * 权限类型
	 */
	private String nodeType;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getSystemId() {
		return systemId;
	}
	public void setSystemId(Long systemId) {
		this.systemId = systemId;
	}
	public Long getParentId() {
		return parentId;
	}
	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public String getNodeIcon() {
		return nodeIcon;
	}
	public void setNodeIcon(String nodeIcon) {
		this.nodeIcon = nodeIcon;
	}
	public String getNodeTarget() {
		return nodeTarget;
	}
	public void setNodeTarget(String nodeTarget) {
		this.nodeTarget = nodeTarget;
	}
	public String getNodeUrl() {
		return nodeUrl;
	}
	public void setNodeUrl(String nodeUrl) {
		this.nodeUrl = nodeUrl;
	}
	/**
	 * NavSecurityUtil opens the node to any signed-in user when this is null, empty or "0"; any
	 * other value limits it to super managers.
	 */
	public String getNodeType() {
		return nodeType;
	}
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
}
