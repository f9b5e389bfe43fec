/*
 * Saves one navigation system with a top node and two leaves, rebuilds the SYSNAV index, and
 * searches both as an ordinary user and as admin. The leaf of node type 0 turns up for the
 * ordinary user. The leaf of type 2 is found only by admin.
 */
package com.galnovan.eaglesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnovan.app.navigation.node.model.SysNavNode;
import com.galnovan.app.navigation.sys.model.SysNavSystem;
import com.galnovan.eaglesearch.model.IndexModel;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class EaglesSearchNavigationTest extends EaglesSearchTestSupport {

	private static SysNavNode openLeaf;
	private static SysNavNode restrictedLeaf;

	@BeforeClass
	public static void loadNodes() {
		save(user("navuser", "导航用户", 21L, 0L));
		SysNavSystem system = new SysNavSystem();
		system.setSysName("办公平台");
		save(system);
		SysNavNode top = node(system, 0L, "日常事务", "0");
		save(top);
		openLeaf = node(system, top.getId(), "公告通知", "0");
		restrictedLeaf = node(system, top.getId(), "薪资报表", "2");
		save(openLeaf, restrictedLeaf);
	}

	/**
	 * The node's URL is built from its name, and each node uses the same icon, which the title is
	 * checked for.
	 */
	private static SysNavNode node(SysNavSystem system, Long parentId, String name, String type) {
		SysNavNode node = new SysNavNode();
		node.setSystemId(system.getId());
		node.setParentId(parentId);
		node.setNodeName(name);
		node.setNodeIcon("iwork_img/nav.png");
		node.setNodeUrl("nav_" + name + ".action");
		node.setNodeType(type);
		return node;
	}

	@Test
	public void rebuildThenSearchFindsTheOpenLeafForAnOrdinaryUser() throws Exception {
		assertEquals("success", rebuild("SYSNAV"));
		signIn("navuser");
		List<IndexModel> hits = search("SYSNAV", "公告通知");
		assertEquals(String.valueOf(openLeaf.getId()), hits.get(0).getId());
		assertTrue(hits.get(0).getTitle().contains("javascript:parent.addTab("));
		assertTrue(hits.get(0).getTitle().contains("src=\"iwork_img/nav.png\""));
		// Once tags are stripped, the content is the path from the system name through each parent
		// to the node, joined by >>.
		assertEquals("路径:办公平台>>日常事务>>公告通知", text(hits.get(0).getContent()));
	}

	@Test
	public void restrictedLeafIsForTheSuperManagerOnly() throws Exception {
		// Each test runs its own rebuild, because JUnit sets no order between the tests.
		assertEquals("success", rebuild("SYSNAV"));
		String restricted = String.valueOf(restrictedLeaf.getId());
		signIn("navuser");
		assertFalse(ids(search("SYSNAV", "薪资报表")).contains(restricted));
		signIn("admin");
		assertTrue(ids(search("SYSNAV", "薪资报表")).contains(restricted));
	}
}
