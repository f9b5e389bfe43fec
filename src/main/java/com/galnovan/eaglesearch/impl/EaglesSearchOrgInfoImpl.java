/*
 * Keeps a Lucene index of organization users in the directory named by indexDirName, and searches
 * it. addDocument and updateDocument build one document per OrgUser. Each document holds stored
 * USERID, ID, title and type fields plus a slash-joined content field. The change is committed
 * through the pooled writer, and then the reader pool is reinitialised so that searches can see
 * it. searcher parses free text over five fields, takes the top 100 hits, and turns each hit into
 * an IndexOrgModel with HTML-highlighted title and content. Deletion matches the USERID or ID
 * term. reBuildIndex walks all users from the DAO, indexing those with state 0 and deleting the
 * rest.
 */
package com.galnovan.eaglesearch.impl;

import com.galnovan.core.organization.dao.OrgUserDAO;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.eaglesearch.analyzer.lucene.IKAnalyzer;
import com.galnovan.eaglesearch.constant.EaglesSearchConstant;
import com.galnovan.eaglesearch.interceptor.EaglesSearchInterface;
import com.galnovan.eaglesearch.model.IndexModel;
import com.galnovan.eaglesearch.model.IndexOrgModel;
import com.galnovan.eaglesearch.pool.IndexReaderPool;
import com.galnovan.eaglesearch.pool.IndexWriterPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.search.highlight.SimpleFragmenter;
import org.apache.lucene.search.highlight.SimpleHTMLEncoder;
import org.apache.lucene.search.highlight.SimpleHTMLFormatter;
import org.apache.lucene.util.Version;

public class EaglesSearchOrgInfoImpl extends EaglesSearchAbst implements
		EaglesSearchInterface {
	/**
	 * Directory key passed to both pools; every read, write and delete in this class targets this
	 * one index.
	 */
	private final String indexDirName = EaglesSearchConstant.EAGLES_SEARCH_TYPE_ORGINFO_INDEX;// 索引文件夹类型

	/**
	 * 描述：高亮显示
	 */

	Highlighter highlighter = null;

	/**
	 * The pools are handed to the base class and fetched back through getIndexWriterPool and
	 * getIndexReaderPool in each method.
	 */
	public EaglesSearchOrgInfoImpl(IndexReaderPool indexReaderPool,
			IndexWriterPool indexWriterPool, String type) {
		super(indexReaderPool, indexWriterPool, type);
	}

	/**
	 * 描述：添加组织人员索引
	 */
	public boolean addDocument(OrgUser model) {
		boolean flag = false;
		if (model != null) {
			// When searcherForId already finds this user id, the work goes to updateDocument, so
			// one USERID does not end up with two documents.
			IndexModel indexModel = this.searcherForId(model.getUserid());
			if (indexModel != null) {
				return this.updateDocument(model);
			}
			IndexWriterPool indexWriterPool = this.getIndexWriterPool();
			IndexWriter indexWriter = indexWriterPool
					.getIndexWriter(indexDirName);

			Document doc = new Document();
			try {
				// USERID and ID are NOT_ANALYZED, so each stays a single exact term that the Term
				// in updateDocument and the TermQuery deletes can match.
				doc.add(new Field("USERID", model.getUserid(),
						Field.Store.YES, Field.Index.NOT_ANALYZED));
				// Concatenating with an empty string turns the id into its text form for the ID
				// field, which delDocuemnt(String) later matches.
				doc.add(new Field("ID", model.getId() + "",
						Field.Store.YES, Field.Index.NOT_ANALYZED));
				doc.add(new Field("title", model.getUsername(),
						Field.Store.YES, Field.Index.ANALYZED));
				doc.add(new Field("type", indexDirName,
						Field.Store.YES, Field.Index.NOT_ANALYZED));
				// Example: name Ann, id ann, number 1001, department Sales with id D01, company
				// Acme and phone 123 gives "Ann/[ann]/员工编号:1001/Sales/D01/Acme/办公室电话:123/".
				StringBuffer content = new StringBuffer();
				content.append(model.getUsername()).append("/");
				content.append("[").append(model.getUserid()).append("]/");
				content.append("员工编号:").append(model.getUserno())
						.append("/");
				content.append(model.getDepartmentname()).append("/");
				content.append(model.getDepartmentid()).append("/");
				content.append(model.getCompanyname()).append("/");
				// Only the phone segment is skipped when its value is null; the other segments are
				// always appended.
				if (model.getOfficetel() != null) {
					content.append("办公室电话:").append(model.getOfficetel())
							.append("/");
				}

				doc.add(new Field("content", content.toString(),
						Field.Store.YES, Field.Index.ANALYZED));
				indexWriter.addDocument(doc);
				// The commit makes the new document visible, and init on the reader pool lets
				// later searcher calls read it.
				indexWriter.commit();
				this.getIndexReaderPool().init();
				flag = true;
			} catch (Exception e) {
				// Any failure is printed and leaves flag false, so the caller sees the result only
				// as the boolean.
				e.printStackTrace(System.err);
			}
		}
		return flag;
	}

	/**
	 * Builds the same document layout as addDocument, so the add path and the update path produce
	 * identical entries.
	 */
	public boolean updateDocument(OrgUser model) {
		boolean flag = false;
		if (model != null) {
			IndexWriterPool indexWriterPool = this.getIndexWriterPool();
			IndexWriter indexWriter = indexWriterPool
					.getIndexWriter(indexDirName);

			Document doc = new Document();
			try {
				doc.add(new Field("USERID", model.getUserid(),
						Field.Store.YES, Field.Index.NOT_ANALYZED));
				doc.add(new Field("ID", model.getId() + "",
						Field.Store.YES, Field.Index.NOT_ANALYZED));
				doc.add(new Field("title", model.getUsername(),
						Field.Store.YES, Field.Index.ANALYZED));
				doc.add(new Field("type", indexDirName,
						Field.Store.YES, Field.Index.NOT_ANALYZED));

				StringBuffer content = new StringBuffer();
				content.append(model.getUsername()).append("/");
				content.append("[").append(model.getUserid()).append("]/");
				content.append("员工编号:").append(model.getUserno())
						.append("/");
				content.append(model.getDepartmentname()).append("/");
				content.append(model.getDepartmentid()).append("/");
				content.append(model.getCompanyname()).append("/");
				if (model.getOfficetel() != null) {
					content.append("办公室电话:").append(model.getOfficetel())
							.append("/");
				}
				doc.add(new Field("content", content.toString(),
						Field.Store.YES, Field.Index.ANALYZED));
				// Lucene's updateDocument deletes every document whose USERID term equals this id
				// and then adds the new one.
				indexWriter.updateDocument(new Term("USERID",
						model.getUserid()), doc);
				indexWriter.commit();
				this.getIndexReaderPool().init();
				flag = true;
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}
		return flag;
	}

	@Override
	public List searcher(String text) {
		List<IndexModel> list = null;
		try {
			list = new ArrayList<IndexModel>();
			long starttime = System.currentTimeMillis();
			IndexReaderPool indexReaderPool = this.getIndexReaderPool();
			IndexReader indexReader = indexReaderPool
					.getIndexReader(indexDirName);
			// With no reader for this directory the method returns null, whereas a query with no
			// hits returns an empty list.
			if (indexReader == null) {
				return null;
			}
			IndexSearcher is = new IndexSearcher(indexReader);
			Analyzer analyzer = new IKAnalyzer();
			// A plain term in the text is looked for in all five fields, joined with OR.
			String[] field = new String[] { "content", "USERID", "ID", "title",
					"type" };
			QueryParser parse = new MultiFieldQueryParser(Version.LUCENE_36,
					field, analyzer);
			Query query = parse.parse(text);
			// At most 100 hits are taken, highest score first.
			TopDocs docs = is.search(query, 100);

			// Matched terms are wrapped in a span with class select_index, and the encoder
			// HTML-escapes the rest of the text.
			SimpleHTMLFormatter simpleHTMLFormatter = new SimpleHTMLFormatter(
					"<span class=\"select_index\">", "</span>");
			// The shared highlighter field is replaced on every call, using the scorer built from
			// this query.
			highlighter = new Highlighter(simpleHTMLFormatter,
					new SimpleHTMLEncoder(), new QueryScorer(query));
			// Text is split into fragments of about 150 characters, and getBestFragment returns
			// the highest-scoring one.
			highlighter.setTextFragmenter(new SimpleFragmenter(150));

			ScoreDoc[] hits = docs.scoreDocs;
			for (int i = 0; i < hits.length; i++) {
				IndexOrgModel model = new IndexOrgModel();
				Document hitDoc = is.doc(hits[i].doc);
				String userid = hitDoc.get("USERID");
				if (userid != null) {
					model.setUserid(userid);
				}
				model.setId(hitDoc.get("ID"));
				String title = hitDoc.get("title");
				if (title != null) {
					// getBestFragment returns null when no query term occurs in the title; the
					// else branch then escapes the whole title, so the title is HTML-encoded on
					// both paths.
					String temp = highlighter.getBestFragment(analyzer,
							"title", title);
					if (temp != null) {
						title = temp;
					} else {
						title = SimpleHTMLEncoder.htmlEncode(title);
					}
					String encodedUserid = SimpleHTMLEncoder.htmlEncode(String
							.valueOf(model.getUserid()));

					StringBuffer url = new StringBuffer();
					// For userid ann and title Ann this yields a link to
					// syspersion_showTagetuserInfo.action?userid=ann with text Ann[ann].
					url.append(
							"<a target=\"_blank\" href=\"syspersion_showTagetuserInfo.action?userid=")
							.append(encodedUserid).append("").append("\" >")
							.append(title).append("[").append(encodedUserid)
							.append("]").append("</a>");
					model.setTitle(url.toString());
				}
				String content = hitDoc.get("content");
				if (content != null) {
					String temp = highlighter.getBestFragment(analyzer,
							"content", content);

					// Same fallback as the title: with no matching fragment the full content is
					// escaped and used instead.
					if (temp == null) {
						model.setContent(SimpleHTMLEncoder.htmlEncode(content));
					} else {
						model.setContent(temp);
					}
				}
				model.setType("<img src=\"iwork_img/user_silhouette.png\" border=\"0\"\">组织人员");
				list.add(model);
			}

			long endtime = System.currentTimeMillis();
			System.out.println("total time:" + (endtime - starttime) + " ms");

			return list;
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return list;
	}

	public boolean delDocuemnt(OrgUser model) {
		boolean flag = false;
		if (model != null) {
			IndexWriterPool indexWriterPool = this.getIndexWriterPool();
			IndexWriter indexWriter = indexWriterPool
					.getIndexWriter(indexDirName);
			try {
				// Removes every document for this user by its USERID term.
				Query luceneQuery = new TermQuery(new Term(
						"USERID", model.getUserid()));
				indexWriter.deleteDocuments(luceneQuery);
				// forceMerge(100) merges the index down to at most 100 segments before the commit.
				indexWriter.forceMerge(100);
				indexWriter.commit();
				flag = true;
			} catch (Exception e) {
				// Exceptions are swallowed without printing; only the false result reports them.
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 描述：删除索引
	 */

	@Override
	public boolean delDocuemnt(String id) {
		boolean flag = false;
		if (id != null) {
			IndexWriterPool indexWriterPool = this.getIndexWriterPool();
			IndexWriter indexWriter = indexWriterPool
					.getIndexWriter(indexDirName);
			try {
				// Matches the ID field, which holds the model id in text form, not the USERID.
				Query luceneQuery = new TermQuery(new Term(
						"ID", id));
				indexWriter.deleteDocuments(luceneQuery);
				indexWriter.forceMerge(100);
				indexWriter.commit();
				flag = true;
			} catch (Exception e) {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 描述：检查索引是否存在
	 */

	private boolean isShowIndex(String userid) {
		boolean flag = false;
		if (userid != null) {
			IndexReaderPool indexReaderPool = this.getIndexReaderPool();
			IndexReader indexReader = indexReaderPool
					.getIndexReader(indexDirName);
			IndexSearcher is;
			if (indexReader != null) {
				is = new IndexSearcher(indexReader);
				// Exact USERID term lookup; a single hit is enough to report that an entry exists.
				Query query = new TermQuery(new Term(
						"USERID", userid));
				try {
					TopDocs docs = is.search(query, 1);
					ScoreDoc[] hits = docs.scoreDocs;
					if (hits != null) {
						if (hits.length > 0) {
							flag = true;
						}
					}

				} catch (IOException e) {
					e.printStackTrace(System.err);
				}
			}
		}
		return flag;
	}

	@Override
	public boolean reBuildIndex() {
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>开始重新构建人员索引");
		// getInstance is called first, and its return value is not used, before the static getBean
		// lookup for orgUserDAO.
		SpringBeanUtil.getInstance();
		OrgUserDAO orgUserDAO = (OrgUserDAO) SpringBeanUtil.getBean("orgUserDAO");
		if (orgUserDAO != null) {
			List<OrgUser> list = orgUserDAO.getAll();
			if(list!=null){
				for (OrgUser model : list) {
					// Users whose state equals Long 0 are indexed; a user with any other state has
					// their entry deleted.
					if (model.getUserstate().equals(new Long(0))) {
						// isShowIndex chooses between update and add, so addDocument's own
						// searcherForId check is reached only for users not found here.
						if (this.isShowIndex(model.getUserid())) {
							this.updateDocument(model);
						} else {
							this.addDocument(model);
						}
					} else {
						this.delDocuemnt(model);
					}
				}
			}

		}
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>构建人员索引完毕");
		// Returns true whatever the outcome for each user, including when the DAO bean or the user
		// list is null.
		return true;
	}

}
