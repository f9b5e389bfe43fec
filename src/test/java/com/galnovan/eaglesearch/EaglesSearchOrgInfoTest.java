/*
 * Saves users of department 11, one of them inactive, and rebuilds the ORGINFO index each time.
 * The tests check search by name, one hit per user after repeated rebuilds, and removal of users
 * who become inactive. They also check how the reader pool treats a reader that a rebuild
 * replaces, calling the pool's private refresh by reflection and then waiting out its delay.
 */
package com.galnovan.eaglesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.eaglesearch.factory.EaglesSearchFactory;
import com.galnovan.eaglesearch.model.IndexModel;
import com.galnovan.eaglesearch.pool.StandardIndexReaderPool;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.apache.lucene.index.IndexReader;
import org.junit.BeforeClass;
import org.junit.Test;

public class EaglesSearchOrgInfoTest extends EaglesSearchTestSupport {

	private static OrgUser active;
	private static OrgUser other;
	private static OrgUser inactive;

	@BeforeClass
	public static void loadUsers() {
		active = user("orgzhao", "赵云龙", 11L, 0L);
		// User state 1 marks the user inactive, and inactive users are not indexed.
		inactive = user("orgsun", "孙悟空", 11L, 1L);
		other = user("orgqian", "钱塘江", 11L, 0L);
		save(active, other, inactive);
	}

	@Test
	public void rebuildThenSearchFindsTheUserByName() throws Exception {
		assertEquals("success", rebuild("ORGINFO"));
		List<IndexModel> hits = search("ORGINFO", "赵云龙");
		List<String> ids = ids(hits);
		assertTrue(ids.contains(String.valueOf(active.getId())));
		assertFalse(ids.contains(String.valueOf(other.getId())));
		IndexModel hit = hits.get(ids.indexOf(String.valueOf(active.getId())));
		assertTrue(hit.getTitle().contains("syspersion_showTagetuserInfo.action?userid=orgzhao"));
		// The content is slash-separated: the name, the userid in brackets, the staff number, the
		// department name, then the department id.
		assertTrue(text(hit.getContent()).startsWith("赵云龙/[orgzhao]/员工编号:NO-orgzhao/部门11/11/"));
	}

	@Test
	public void secondRebuildUpdatesAndKeepsOneHitPerUser() throws Exception {
		assertEquals("success", rebuild("ORGINFO"));
		assertEquals("success", rebuild("ORGINFO"));
		List<String> ids = ids(search("ORGINFO", "orgqian"));
		// The second rebuild must update the existing document rather than add another, so this id
		// appears exactly once.
		assertEquals(1, Collections.frequency(ids, String.valueOf(other.getId())));
	}

	@Test
	public void inactiveUsersAreLeftOutAndRemoved() throws Exception {
		assertEquals("success", rebuild("ORGINFO"));
		assertTrue(search("ORGINFO", "孙悟空").isEmpty());

		OrgUser leaving = user("orgzhou", "周瑜", 11L, 0L);
		save(leaving);
		assertEquals("success", rebuild("ORGINFO"));
		assertEquals(1, search("ORGINFO", "周瑜").size());
		// The same record is saved again as inactive, and the next rebuild must delete the
		// document it already has.
		leaving.setUserstate(1L);
		save(leaving);
		assertEquals("success", rebuild("ORGINFO"));
		assertTrue(search("ORGINFO", "周瑜").isEmpty());
	}

	@Test
	public void readersReplacedByARebuildAreClosedAndNotReplacedTwice() throws Exception {
		StandardIndexReaderPool pool = (StandardIndexReaderPool) EaglesSearchFactory.getIndexReaderPool();
		assertEquals("success", rebuild("ORGINFO"));
		IndexReader old = pool.getIndexReader("ORGINFO");
		save(user("orgwu", "吴承恩", 11L, 0L));
		assertEquals("success", rebuild("ORGINFO"));
		IndexReader current = pool.getIndexReader("ORGINFO");
		assertNotSame(old, current);
		// a second thread that fetched the old reader before the rebuild refreshes it now
		Method refresh = StandardIndexReaderPool.class.getDeclaredMethod("refreshIndexReader",
				String.class, IndexReader.class);
		refresh.setAccessible(true);
		// Refreshing with the stale reader returns the reader now in the pool instead of opening
		// yet another one.
		assertSame(current, refresh.invoke(pool, "ORGINFO", old));
		// the replaced reader is parked for 5000 ms, then closed by the next refresh
		Thread.sleep(5100);
		assertEquals(1, search("ORGINFO", "吴承恩").size());
		// 5100 ms is past the wait, so the refresh this search triggers closes old and its ref
		// count falls to 0.
		assertEquals(0, old.getRefCount());
	}
}
