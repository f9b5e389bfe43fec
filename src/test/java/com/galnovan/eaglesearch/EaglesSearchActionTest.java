/*
 * Drives the search action as admin or as a saved user. The tests check the order of the
 * configured index types, the error text a rebuild gives for a missing, unknown or generic type,
 * and a search across all types after the org and info indexes are rebuilt.
 */
package com.galnovan.eaglesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galnovan.eaglesearch.action.EaglesSearchAction;
import com.galnovan.eaglesearch.model.EaglesSearchConfModel;
import com.galnovan.eaglesearch.model.IndexModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Test;

public class EaglesSearchActionTest extends EaglesSearchTestSupport {

	@Test
	public void manageIndexListsTheConfiguredTypesInOrder() throws Exception {
		signIn("admin");
		EaglesSearchAction action = action();
		assertEquals("success", action.manageIndex());
		List<String> types = new ArrayList<String>();
		for (EaglesSearchConfModel model : action.getTypeList()) {
			types.add(model.getEsType());
			assertNotNull(model.getTitle());
		}
		// All five types must come back in exactly this order, each with a title.
		assertEquals(Arrays.asList("FORMINDEX", "KMINDEX", "INFOINDEX", "ORGINFO", "SYSNAV"), types);
	}

	@Test
	public void rebuildAnswersErrorWithoutATypeForAnUnknownOneAndForTheGenericEngine() throws Exception {
		assertEquals("error", rebuild(null));
		assertEquals("error", rebuild("NOSUCH"));
		// FORMINDEX is one of the listed types, yet a rebuild of it answers error just as an
		// unknown type does.
		assertEquals("error", rebuild("FORMINDEX"));
	}

	@Test
	public void searchOfAllTypesGivesHitsOfEveryTypeAndKeepsTheTypeList() throws Exception {
		save(user("alltypes", "全类用户", 31L, 0L));
		Date today = new Date();
		// The channel runs from yesterday to tomorrow, so it is live today and the INFOINDEX
		// rebuild indexes its content, whose keyword is this user's id.
		EaglesSearchNewsInfoTest.content(EaglesSearchNewsInfoTest.channel(DateUtils.addDays(today, -1),
				DateUtils.addDays(today, 1)), 43L, "全类通告", "alltypes", "全类正文");
		assertEquals("success", rebuild("ORGINFO"));
		assertEquals("success", rebuild("INFOINDEX"));
		signIn("alltypes");
		EaglesSearchAction action = action();
		// An empty search type searches every type. The search text is the userid, which matches
		// both the user record and the content's keyword.
		action.setSearchType("");
		action.setSearcherTxt("alltypes");
		assertEquals("success", action.doSearch());
		Set<String> types = new HashSet<String>();
		for (IndexModel hit : action.getResultList()) {
			// Each hit's type is HTML. After the tags are stripped, only the part before the first
			// dash is kept, so a label such as X-sub counts as X.
			types.add(text(hit.getType()).replaceAll("-.*", ""));
		}
		assertEquals(new HashSet<String>(Arrays.asList("组织人员", "资讯信息")), types);
		// The type list is still filled after a search, with all five entries.
		assertEquals(5, action.getTypeList().size());
		// Only the answer of createIndex and updateIndex is checked here, not what they store.
		assertEquals("success", action().createIndex());
		assertEquals("success", action().updateIndex());
	}
}
