package com.galnovan.eaglesearch;

import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.eaglesearch.action.EaglesSearchAction;
import com.galnovan.eaglesearch.model.IndexModel;
import com.galnovan.stubs.SignInFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts2.ServletActionContext;
import org.hibernate.SessionFactory;
import org.junit.BeforeClass;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.orm.hibernate3.HibernateTemplate;

import com.opensymphony.xwork2.ActionContext;

/**
 * Starts the app's own Spring context once for every test class (its start-up reads the settings
 * that the build copies to target/ and loads the engines), on a fresh database and index root
 * under target/. Requests go through the stand-in sign-in and the action, as in the running app.
 */
public abstract class EaglesSearchTestSupport {

	protected static ApplicationContext context;

	@BeforeClass
	public static void startApp() throws Exception {
		// The context is static, so every test class in one JVM shares it and its data. Only the
		// first class wipes the directories and starts the app. Tests therefore use distinct
		// userids and texts.
		if (context == null) {
			// Deleted before start-up, which loads the engines from the index root.
			FileUtils.deleteDirectory(new File("target/test-index"));
			FileUtils.deleteDirectory(new File("target/test-db"));
			context = new ClassPathXmlApplicationContext("applicationContext.xml");
			// admin runs every rebuild.
			save(user("admin", "管理员", 1L, 0L));
		}
	}

	protected static void save(Object... records) {
		// saveOrUpdate sets the ids of new records, which callers read right after saving.
		HibernateTemplate template = new HibernateTemplate((SessionFactory) context.getBean("sessionFactory"));
		for (Object record : records) {
			template.saveOrUpdate(record);
		}
	}

	protected static OrgUser user(String userid, String username, Long departmentid, Long userstate) {
		OrgUser user = new OrgUser();
		user.setUserid(userid);
		user.setUsername(username);
		// For example "NO-orgzhao", as expected in EaglesSearchOrgInfoTest.
		user.setUserno("NO-" + userid);
		user.setDepartmentid(departmentid);
		// For department 11 this gives "部门11".
		user.setDepartmentname("部门" + departmentid);
		user.setCompanyname("总公司");
		user.setUserstate(userstate);
		return user;
	}

	/**
	 * A new request through the stand-in sign-in, signing that user in.
	 */
	protected static void signIn(String userid) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("userid", userid);
		new SignInFilter().doFilter(request, new MockHttpServletResponse(), new MockFilterChain());
		// A fresh ActionContext per sign-in, so the action reads this request and writes to a new
		// response.
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setRequest(request);
		ServletActionContext.setResponse(new MockHttpServletResponse());
	}

	protected static EaglesSearchAction action() {
		return (EaglesSearchAction) context.getBean("eaglesSearchAction");
	}

	/**
	 * eaglesSearch_doReBuildIndex.action: the text it writes.
	 */
	protected static String rebuild(String indexType) throws Exception {
		// Signs admin in, replacing any user signed in before. Callers sign their own user in
		// again afterwards.
		signIn("admin");
		EaglesSearchAction action = action();
		action.setIndexType(indexType);
		// The return value is ignored. The outcome is the text written to the response, "success"
		// or "error".
		action.doReBuildIndex();
		return ((MockHttpServletResponse) ServletActionContext.getResponse()).getContentAsString();
	}

	/**
	 * eaglesSearch_doSearch.action for the signed-in user.
	 */
	protected static List<IndexModel> search(String searchType, String text) {
		EaglesSearchAction action = action();
		action.setSearchType(searchType);
		action.setSearcherTxt(text);
		action.doSearch();
		// A null result list counts as no hits.
		return action.getResultList() == null ? new ArrayList<IndexModel>() : action.getResultList();
	}

	protected static List<String> ids(List<IndexModel> hits) {
		List<String> ids = new ArrayList<String>();
		for (IndexModel hit : hits) {
			ids.add(hit.getId());
		}
		return ids;
	}

	/**
	 * The text of an engine's HTML, without the highlight markup.
	 */
	protected static String text(String html) {
		// Tags are stripped before unescaping, so an escaped "&lt;" in the text survives as "<".
		// For example, "<b>赵</b>&amp;" gives "赵&".
		return StringEscapeUtils.unescapeHtml(html.replaceAll("<[^>]*>", ""));
	}
}
