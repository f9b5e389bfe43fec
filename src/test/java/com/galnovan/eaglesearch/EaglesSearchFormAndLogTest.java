/*
 * Checks three parts of the search. First, the form filter's view right on a workflow instance,
 * using a one-task process whose task is assigned to wfa. Second, the log row a search writes.
 * Third, the generic engine's add, search and update. The filter test deploys and starts the
 * process and completes its task, then asks the filter once for wfa and once for wfb.
 */
package com.galnovan.eaglesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galnovan.eaglesearch.constant.EaglesSearchConstant;
import com.galnovan.eaglesearch.dao.EaglesSearchDAO;
import com.galnovan.eaglesearch.factory.EaglesSearchFactory;
import com.galnovan.eaglesearch.filter.EaglesSearchFormFilter;
import com.galnovan.eaglesearch.interceptor.EaglesSearchInterface;
import com.galnovan.eaglesearch.model.IndexModel;
import com.galnovan.eaglesearch.model.SysEaglesSearchLog;

import java.util.List;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.runtime.ProcessInstance;
import org.junit.Test;

public class EaglesSearchFormAndLogTest extends EaglesSearchTestSupport {

	/**
	 * A BPMN process that runs start, then a user task assigned to wfa, then end. It is deployed
	 * from this string under the resource name approve.bpmn20.xml.
	 */
	private static final String PROCESS = "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\""
			+ " xmlns:activiti=\"http://activiti.org/bpmn\" targetNamespace=\"test\">"
			+ "<process id=\"approve\"><startEvent id=\"start\"/>"
			+ "<sequenceFlow id=\"f1\" sourceRef=\"start\" targetRef=\"task\"/>"
			+ "<userTask id=\"task\" activiti:assignee=\"wfa\"/>"
			+ "<sequenceFlow id=\"f2\" sourceRef=\"task\" targetRef=\"end\"/>"
			+ "<endEvent id=\"end\"/></process></definitions>";

	@Test
	public void formFilterGrantsTheAssigneeOfTheInstanceOnly() throws Exception {
		save(user("wfa", "流程甲", 51L, 0L), user("wfb", "流程乙", 51L, 0L));
		ProcessEngine engine = (ProcessEngine) context.getBean("processEngine");
		engine.getRepositoryService().createDeployment().addString("approve.bpmn20.xml", PROCESS).deploy();
		ProcessInstance instance = engine.getRuntimeService().startProcessInstanceByKey("approve");
		// The only task is completed before any check, so the filter must grant on an instance
		// whose task is already finished.
		engine.getTaskService().complete(engine.getTaskService().createTaskQuery()
				.processInstanceId(instance.getId()).singleResult().getId());

		signIn("wfa");
		assertTrue(new EaglesSearchFormFilter().getVisitpurview(instance.getProcessDefinitionId(), instance.getId()));
		signIn("wfb");
		assertFalse(new EaglesSearchFormFilter().getVisitpurview(instance.getProcessDefinitionId(), instance.getId()));
	}

	@Test
	public void searchThroughTheActionWritesOneLogRowForTheUser() throws Exception {
		save(user("loguser", "日志用户", 61L, 0L));
		signIn("loguser");
		// An empty search type is logged with type ALL, as the assertion below shows.
		search("", "合同审批");
		EaglesSearchDAO dao = (EaglesSearchDAO) context.getBean("eaglesSearchDAO");
		// The row is looked up by its ketText field, which holds the search text. Exactly one row
		// means a single search writes a single log entry.
		List<?> rows = dao.getHibernateTemplate().find("from SysEaglesSearchLog where ketText=?", "合同审批");
		assertEquals(1, rows.size());
		SysEaglesSearchLog log = (SysEaglesSearchLog) rows.get(0);
		assertEquals("ALL", log.getType());
		assertEquals("loguser", log.getUserid());
		assertEquals("日志用户", log.getUsername());
		assertNotNull(log.getIpAddress());
		assertNotNull(log.getDatetime());
	}

	@Test
	public void genericEngineFindsWhatItStoredWithItsIdKey() {
		// The form-data type constant yields the generic engine, which stores a document under its
		// id joined with its type.
		EaglesSearchInterface engine = EaglesSearchFactory
				.getEaglesSearcherImpl(EaglesSearchConstant.EAGLES_SEARCH_TYPE_FORMDATA_INDEX);
		IndexModel model = new IndexModel();
		model.setId("42");
		model.setType("FORM");
		model.setContent("采购审批表单");
		assertTrue(engine.addDocument(model));
		List<IndexModel> hits = engine.searcher("采购");
		assertEquals(1, hits.size());
		// Id 42 and type FORM are stored under the key 42FORM.
		assertEquals("42FORM", hits.get(0).getId());
		assertEquals("采购审批表单", hits.get(0).getContent());
		model.setContent("报销审批表单");
		// The update replaces the document with the same key, so the old text no longer matches.
		assertTrue(engine.updateDocument(model));
		assertEquals("报销审批表单", engine.searcher("报销").get(0).getContent());
		assertTrue(engine.searcher("采购").isEmpty());
	}
}
