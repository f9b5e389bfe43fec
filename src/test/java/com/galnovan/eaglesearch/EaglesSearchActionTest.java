package com.galnovan.eaglesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galnovan.eaglesearch.action.EaglesSearchAction;
import com.galnovan.eaglesearch.model.EaglesSearchConfModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EaglesSearchActionTest extends EaglesSearchTestSupport {

	@Test
	public void manageIndexListsTheConfiguredTypesInOrder() throws Exception {
		signIn(null);
		EaglesSearchAction action = action();
		assertEquals("success", action.manageIndex());
		List<String> types = new ArrayList<String>();
		for (EaglesSearchConfModel model : action.getTypeList()) {
			types.add(model.getEsType());
			assertNotNull(model.getTitle());
		}
		assertEquals(Arrays.asList("FORMINDEX", "KMINDEX", "INFOINDEX", "ORGINFO", "SYSNAV"), types);
	}

	@Test
	public void rebuildAnswersErrorWithoutATypeForAnUnknownOneAndForTheGenericEngine() throws Exception {
		assertEquals("error", rebuild(null));
		assertEquals("error", rebuild("NOSUCH"));
		assertEquals("error", rebuild("FORMINDEX"));
	}

	@Test
	public void searchOfAllTypesKeepsTheTypeListAndGivesAList() throws Exception {
		signIn(null);
		EaglesSearchAction action = action();
		action.setSearchType("");
		action.setSearcherTxt("任意");
		assertEquals("success", action.doSearch());
		assertNotNull(action.getResultList());
		assertEquals(5, action.getTypeList().size());
		assertEquals("success", action().createIndex());
		assertEquals("success", action().updateIndex());
	}
}
