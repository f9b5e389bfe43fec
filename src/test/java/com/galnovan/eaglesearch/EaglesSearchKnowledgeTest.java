/*
 * Builds a small knowledge-base tree once per class, then checks through the KMINDEX search which
 * signed-in users can see which document. Each check signs a user in, searches for the document's
 * name and looks for its id among the hits. One subdirectory is granted to department 32. Another
 * sits under a top directory granted to that department. Three document grants go to department
 * 31, department 33 and user kmtwo.
 */
package com.galnovan.eaglesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnovan.eaglesearch.model.IndexModel;
import com.galnovan.eaglesearch.model.KMIndexModel;
import com.galnovan.km.document.model.IworkKmDirectory;
import com.galnovan.km.document.model.IworkKmDoc;
import com.galnovan.km.document.model.IworkKmPurview;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Users kmone and kmthree are of department 31, kmtwo of department 32; kmthree creates the
 * directories.
 */
public class EaglesSearchKnowledgeTest extends EaglesSearchTestSupport {

	private static IworkKmDoc openDoc;
	private static IworkKmDoc inGrantedDir;
	private static IworkKmDoc underDeniedParent;
	private static IworkKmDoc deptGranted;
	private static IworkKmDoc userGranted;

	@BeforeClass
	public static void loadDocuments() throws Exception {
		save(user("kmone", "甲", 31L, 0L), user("kmtwo", "乙", 32L, 0L), user("kmthree", "丙", 31L, 0L));
		IworkKmDirectory top = directory(0L);
		IworkKmDirectory deniedTop = directory(0L);
		save(top, deniedTop);
		// The top directories are saved first, because each child takes its parent's id.
		IworkKmDirectory granted = directory(top.getId());
		IworkKmDirectory underDenied = directory(deniedTop.getId());
		save(granted, underDenied);
		// In every grant, grantee type 0 takes a department id and type 1 takes a userid; all
		// grants carry purview 1.
		save(grant("folder", granted.getId(), 0L, "32"), grant("folder", deniedTop.getId(), 0L, "32"));

		openDoc = doc(top, "项目计划书");
		inGrantedDir = doc(granted, "市场调研报告");
		underDeniedParent = doc(underDenied, "财务预算表");
		deptGranted = doc(top, "绩效考核办法");
		userGranted = doc(top, "培训课程安排");
		save(openDoc, inGrantedDir, underDeniedParent, deptGranted, userGranted);
		save(grant("doc", deptGranted.getId(), 0L, "31"), grant("doc", userGranted.getId(), 0L, "33"),
				grant("doc", userGranted.getId(), 1L, "kmtwo"));
		// The rebuild runs only after every directory, document and grant has been saved.
		assertEquals("success", rebuild("KMINDEX"));
	}

	private static IworkKmDirectory directory(Long parentid) {
		IworkKmDirectory directory = new IworkKmDirectory();
		directory.setParentid(parentid);
		directory.setCreateuser("kmthree");
		return directory;
	}

	private static IworkKmDoc doc(IworkKmDirectory directory, String docname) {
		IworkKmDoc doc = new IworkKmDoc();
		doc.setDirectoryid(directory.getId());
		doc.setCreateUser("kmthree");
		doc.setDocname(docname);
		doc.setDoctype(1L);
		// The file key is file- plus the name's length, so a five-character name gives file-5,
		// which the title link is checked against.
		doc.setDocenum("file-" + docname.length());
		doc.setContent("正文");
		return doc;
	}

	private static IworkKmPurview grant(String objecttype, Long objectid, Long granteetype, String granteeid) {
		IworkKmPurview purview = new IworkKmPurview();
		purview.setObjecttype(objecttype);
		purview.setObjectid(objectid);
		purview.setGranteetype(granteetype);
		purview.setGranteeid(granteeid);
		purview.setPurview(1L);
		return purview;
	}

	private static boolean sees(String userid, IworkKmDoc doc) throws Exception {
		signIn(userid);
		return ids(search("KMINDEX", doc.getDocname())).contains(String.valueOf(doc.getId()));
	}

	@Test
	public void rebuildThenSearchFindsADocumentByItsName() throws Exception {
		signIn("kmone");
		List<IndexModel> hits = search("KMINDEX", "项目计划书");
		// The hit is picked by openDoc's id rather than by its position, since other documents may
		// match the same text.
		KMIndexModel hit = (KMIndexModel) hits.get(ids(hits).indexOf(String.valueOf(openDoc.getId())));
		assertEquals("知识文档", hit.getType());
		assertTrue(hit.getTitle().startsWith("<a href=\"km_file_uploadifyDownload.action?fileUUID=file-5\" >"));
		assertEquals("项目计划书", text(hit.getDocname()));
	}

	@Test
	public void directoryAndDocumentGrantsDecideWhoSeesADocument() throws Exception {
		assertTrue("no grants in an open directory", sees("kmone", openDoc));
		assertFalse("directory granted to the other department", sees("kmone", inGrantedDir));
		assertTrue("that department", sees("kmtwo", inGrantedDir));
		assertTrue("the directory's creator", sees("kmthree", inGrantedDir));
		assertTrue("the super manager", sees("admin", inGrantedDir));
		// underDenied has no grant of its own; the grant on its parent to department 32 is what
		// keeps kmone out.
		assertFalse("a parent directory denies", sees("kmone", underDeniedParent));
		assertTrue("department grant", sees("kmone", deptGranted));
		assertFalse("no grant for that department", sees("kmtwo", deptGranted));
		assertTrue("user grant", sees("kmtwo", userGranted));
		assertFalse("neither grant", sees("kmone", userGranted));
	}
}
