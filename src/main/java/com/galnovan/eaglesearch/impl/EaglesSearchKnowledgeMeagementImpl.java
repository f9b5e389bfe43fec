/*
 * Keeps a Lucene index of knowledge documents and answers keyword searches over it, dropping hits
 * the current user may not see under directory and document permissions. addDocument and
 * updateDocument each look up the ID through searcherForId and hand off to each other when the
 * entry is missing or already there. Both write through the pooled IndexWriter, commit, and call
 * init on the reader pool. searcher parses the text over four fields, takes the top 100 hits,
 * checks each hit against the database record and checkDirectoryPurview, and returns models whose
 * text fields are HTML-highlighted or HTML-encoded. reBuildIndex walks the directory tree down
 * from parent id 0 and passes every document to the document service.
 */
package com.galnovan.eaglesearch.impl;

import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.security.SecurityUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.eaglesearch.analyzer.lucene.IKAnalyzer;
import com.galnovan.eaglesearch.constant.EaglesSearchConstant;
import com.galnovan.eaglesearch.interceptor.EaglesSearchInterface;
import com.galnovan.eaglesearch.model.IndexModel;
import com.galnovan.eaglesearch.model.KMIndexModel;
import com.galnovan.eaglesearch.pool.IndexReaderPool;
import com.galnovan.eaglesearch.pool.IndexWriterPool;
import com.galnovan.km.document.dao.KMDirectoryDAO;
import com.galnovan.km.document.dao.KMDocDAO;
import com.galnovan.km.document.model.IworkKmDirectory;
import com.galnovan.km.document.model.IworkKmDoc;
import com.galnovan.km.document.service.KMDocService;
import com.galnovan.km.document.service.KMPurViewService;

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

/**
 * 协同搜索知识文档实现类
 * 
 */
public class EaglesSearchKnowledgeMeagementImpl extends EaglesSearchAbst
		implements EaglesSearchInterface {
	/**
	 * Key for both the writer and reader pools, and also stored in each document's "type" field.
	 */
	private final String indexDirName = EaglesSearchConstant.EAGLES_SEARCH_TYPE_KM_INDEX;
	/**
	 * Replaced on every searcher call and used only inside that call.
	 */
	Highlighter highlighter = null;
	/**
	 * This field and the two below start null and are fetched from Spring by bean name on first
	 * use, then cached.
	 */
	private KMDirectoryDAO kmDirectoryDAO=null;//知识目录信息DAO
	private KMDocService kmDocService = null;//知识文档信息Service
	private KMPurViewService kmPurViewService = null;// 知识文档权限信息Service 
	public EaglesSearchKnowledgeMeagementImpl(IndexReaderPool indexReaderPool,
			IndexWriterPool indexWriterPool, String type) {
		super(indexReaderPool, indexWriterPool, type);
	}
	/**
	 * 新增索引文件
	 * @param model
	 * @return
	 */
	public boolean addDocument(KMIndexModel model) {
		boolean flag = false;
		if (model != null) {
			//判断索引是否已经存在
			IndexModel indexModel = this.searcherForId(model
					.getId());
			// An existing ID turns the add into an update, so the same ID is never added twice
			// through this path.
			if (indexModel != null) {
				//文件已经存在，进行更新操作
				return updateDocument(model);
			}
			IndexWriterPool indexWriterPool = this.getIndexWriterPool();
			IndexWriter indexWriter = indexWriterPool
					.getIndexWriter(indexDirName);
			Document doc = new Document();
			try {
				// ID is stored unanalyzed so the exact-match TermQuery in updateDocument and
				// delDocuemnt can find it.
				doc.add(new Field("ID", model.getId(), Field.Store.YES,
						Field.Index.NOT_ANALYZED));
				// Here the title comes from getTitle, whereas updateDocument fills it from
				// getDocname.
				doc.add(new Field("title", model.getTitle(), Field.Store.YES,
						Field.Index.ANALYZED));
				doc.add(new Field("content", model.getContent(),
						Field.Store.YES, Field.Index.ANALYZED));
				doc.add(new Field("type", indexDirName, Field.Store.YES,
						Field.Index.NOT_ANALYZED));
				doc.add(new Field("KEYWORD", model.getKeyword(), Field.Store.YES,
						Field.Index.ANALYZED));
				doc.add(new Field("MEMO", model.getMemo(), Field.Store.YES,
						Field.Index.ANALYZED));
				doc.add(new Field("DOCNAME", model.getDocname(), Field.Store.YES,
						Field.Index.ANALYZED));
				// Concatenation turns the type number into text (3 becomes "3"), and searcher
				// reads it back with Long.parseLong.
				doc.add(new Field("DOCTYPE", model.getDoctype()+"", Field.Store.YES,
						Field.Index.NOT_ANALYZED));
				doc.add(new Field("DOCENUM", model.getDocenum(), Field.Store.YES,
						Field.Index.ANALYZED));
				indexWriter.addDocument(doc);
				// The commit comes before the reader pool's init.
				indexWriter.commit();
				this.getIndexReaderPool().init();
				flag = true;
			} catch (Exception e) {
				// Any failure is printed and leaves flag false, so the caller sees false.
				e.printStackTrace(System.err);
			}
		}
		return flag;
	}
	/**
	 * 更新索引文件
	 * @param model
	 * @return
	 */
	public boolean updateDocument(KMIndexModel model){
		boolean flag = false;
		if(model != null){
			//判断索引是否已经存在
			IndexModel indexModel = this.searcherForId(model
					.getId());
			// A missing entry falls back to a plain add.
			if(indexModel == null){
				return addDocument(model);
			}
			IndexWriterPool indexWriterPool = this.getIndexWriterPool();
			IndexWriter indexWriter = indexWriterPool.getIndexWriter(indexDirName);
			Document doc = new Document();
			try{
				// 内容id
				doc.add(new Field("ID", model.getId(),
						Field.Store.YES, Field.Index.NOT_ANALYZED));
				// 内容主题
				doc.add(new Field("title", model.getDocname(),
						Field.Store.YES, Field.Index.ANALYZED));
				// 内容
				doc.add(new Field("content", model.getContent(),
						Field.Store.YES, Field.Index.ANALYZED));
				// 索引类型
				doc.add(new Field("type", indexDirName,
						Field.Store.YES, Field.Index.NOT_ANALYZED));
				doc.add(new Field("DOCNAME", model.getDocname(),
						Field.Store.YES, Field.Index.ANALYZED));
				doc.add(new Field("KEYWORD", model.getKeyword(), Field.Store.YES,
						Field.Index.ANALYZED));
				doc.add(new Field("MEMO", model.getMemo(), Field.Store.YES, Field.Index.ANALYZED));
				doc.add(new Field("DOCTYPE", model.getDoctype()+"", Field.Store.YES,
						Field.Index.NOT_ANALYZED));
				doc.add(new Field("DOCENUM", model.getDocenum(), Field.Store.YES,
						Field.Index.ANALYZED));			
				//删除索引信息
				TermQuery query = new TermQuery(new Term("ID", indexModel.getId()));
				indexWriter.deleteDocuments(query);
				//添加索引信息
				indexWriter.addDocument(doc);
				indexWriter.commit();
				//刷新索引读取池
				this.getIndexReaderPool().init();
				flag = true;
			}catch(Exception e){
				e.printStackTrace(System.err);
			}
		}
		return flag;
	}
	/**
	 * 查询索引文件信息
	 * @param text 关键字
	 * @return
	 */
	@Override
	public List searcher(String text) {
		// Returns null when no reader exists for the index. If an exception happens during the
		// loop, it returns the hits collected so far.
		List<KMIndexModel> list = null;
		try {
			list = new ArrayList<KMIndexModel>();
			long startTime = System.currentTimeMillis();
			IndexReaderPool indexReaderPool = this.getIndexReaderPool();
			IndexReader indexReader = indexReaderPool
					.getIndexReader(indexDirName);
			if (indexReader == null) {
				return null;
			}
			//建立索引查询器
			IndexSearcher indexSearcher = new IndexSearcher(indexReader);
			//IK分词器
			Analyzer analyzer = new IKAnalyzer();			
			//查询关键字域
			String[] field = {"content", "DOCNAME", "KEYWORD", "MEMO"};			
			//MultiField查询条件解析器
			QueryParser queryParser = new MultiFieldQueryParser(
					Version.LUCENE_36, field,analyzer);
			//将要查询的关键字进行分词，并拼装成Query对象
			Query query = queryParser.parse(text);			
			//获得查询结果
			TopDocs topDocs = indexSearcher.search(query, 100);		
			//高亮关键字样式
			SimpleHTMLFormatter simpleHTMLFormatter = new SimpleHTMLFormatter(
					"<span class=\"select_index\">", "</span>");
			//构建高亮关键字对象Highlighter
			highlighter = new Highlighter(simpleHTMLFormatter, new SimpleHTMLEncoder(),
					new QueryScorer(query));
			// Highlighted fragments are limited to about 150 characters each.
			highlighter.setTextFragmenter(new SimpleFragmenter(150));
			// 权限判断使用
			OrgDepartment dept = UserContextUtil.getInstance().getCurrentUserContext()
			._deptModel;
			// The user and department are read from the current request's user context and passed
			// to every permission check below.
			OrgUser orguser = UserContextUtil.getInstance().getCurrentUserContext().get_userModel();
			ScoreDoc[] docs = topDocs.scoreDocs;
			if(kmPurViewService == null){
				kmPurViewService = (KMPurViewService)SpringBeanUtil.getInstance().getBean("kmPurViewService");
				
			}
			// Unlike the services, this DAO is looked up again on every search.
			KMDocDAO kmDocDAO = (KMDocDAO)SpringBeanUtil.getInstance().getBean("kmDocDAO");
			// Only the top 100 scored hits are examined, so hits filtered out by permissions are
			// not replaced by lower-ranked ones.
			for (int i = 0; i < docs.length; i++) {
				boolean flag = false; 
				// 文件id
				KMIndexModel model = new KMIndexModel();
				Document targetDoc = indexSearcher.doc(docs[i].doc);
				model.setId(targetDoc.get("ID"));
				// 判断权限
				IworkKmDoc kmDoc = kmDocDAO.getDocModel(Long.parseLong(model.getId()));
				if(kmDoc != null){
					//判断是否为系统管理员,文件创建者本人，或者未设置权限，则有查询权
					Long directoryid = kmDoc.getDirectoryid();
					//判断目录是否有权限，如果有，则进行文档权限的判断
					//没有目录权限不允许查询文档
						boolean ispurview = checkDirectoryPurview(directoryid, orguser, dept);
						// Document checks run only after the directory and all of its ancestors
						// have passed.
						if(ispurview){
							// The document's creator and the super manager see it without further
							// checks.
							if(orguser.getUserid().equals(kmDoc.getCreateUser()) || SecurityUtil.isSuperManager()){
								flag = true;
							}else{
								// A document with no permissions set is visible to anyone who
								// passed the directory check.
								boolean issetpur = kmPurViewService.isSetPurview("doc", kmDoc.getId());
								if(issetpur){
									// Four checks are tried in order: department with (0,1), user
									// with (1,1), department with (0,0), user with (1,0). The
									// first true result grants access.
									flag = kmPurViewService.isDeptPurview(dept, "doc", new Long(0), new Long(1), kmDoc.getId());
									if(!flag){
										flag = kmPurViewService.isUserPurview(orguser, "doc", new Long(1), new Long(1), kmDoc.getId());
									}
									
									if(flag){
										flag = true;
									}else{
										flag = kmPurViewService.isDeptPurview(dept, "doc", new Long(0), new Long(0), kmDoc.getId());
										if(!flag){
											flag = kmPurViewService.isUserPurview(orguser, "doc", new Long(1), new Long(0), kmDoc.getId());
										}
										if(flag){
											flag = true;
										}
									}
								}else{
									flag = true;
								}
							}
							if(flag){
								// 文件名
								String docname = targetDoc.get("DOCNAME");
								if (docname != null) {					
									// getBestFragment returns null when no query term falls in the
									// field. The raw text is then HTML-encoded, so every field
									// returned is HTML-safe either way.
									String temp = highlighter.getBestFragment(analyzer,
											"DOCNAME", docname);
									if (temp == null) {
										model.setDocname(SimpleHTMLEncoder.htmlEncode(docname));
									} else {
										model.setDocname(temp);
									}
								}
								// 主题
								String title = targetDoc.get("title");
								if (title != null) {					
									String temp = highlighter.getBestFragment(analyzer, "title", title);
									if (temp != null) {
										title = temp;
									} else {
										title = SimpleHTMLEncoder.htmlEncode(title);
									}
									StringBuffer url = new StringBuffer();
									
									// The download link uses the stored DOCENUM, HTML-encoded. If
									// that field is absent, the link carries the literal text
									// "null".
									String fileUUID = targetDoc.get("DOCENUM");
									url.append("<a href=\"km_file_uploadifyDownload.action?fileUUID=" ).append(fileUUID == null ? "null" : SimpleHTMLEncoder.htmlEncode(fileUUID)).append("\" >").append(title).append("</a>");
									
									model.setTitle(url.toString());
								}
								// 内容
								String content = targetDoc.get("content");
								if (content != null) {					
									String temp = highlighter.getBestFragment(analyzer, "content", content);
									if (temp == null) {
										model.setContent(SimpleHTMLEncoder.htmlEncode(content));
									} else {
										model.setContent(temp);
									}
								}
								// 关键字
								String keyword = targetDoc.get("KEYWORD");
								if (keyword != null) {					
									String temp = highlighter.getBestFragment(analyzer, "KEYWORD", keyword);
									if (temp == null) {
										model.setKeyword(SimpleHTMLEncoder.htmlEncode(keyword));
									} else {
										model.setKeyword(temp);
									}
								}
								// 备注
								String memo = targetDoc.get("MEMO");
								if (memo != null) {					
									String temp = highlighter.getBestFragment(analyzer, "MEMO", memo);
									if (temp == null) {
										model.setMemo(SimpleHTMLEncoder.htmlEncode(memo));
									} else {
										model.setMemo(temp);
									}
								}
								// 文件附件id
								String docenum = targetDoc.get("DOCENUM");
								if (docenum != null) {					
									// DOCENUM is highlighted although it is not among the parsed
									// query fields, so it is usually encoded rather than marked.
									String temp = highlighter.getBestFragment(analyzer, "DOCENUM", docenum);
									if (temp == null) {
										model.setDocenum(SimpleHTMLEncoder.htmlEncode(docenum));
									} else {
										model.setDocenum(temp);
									}
								}
								// 文档类型
								String doctype = targetDoc.get("DOCTYPE");
								if (doctype != null) {
									// Reverses the string concatenation done when indexing.
									model.setDoctype(Long.parseLong(doctype));
								}
								// 索引类型
								String indextype = targetDoc.get("type");
								if (indextype != null) {
									// Any stored type value is replaced by the same fixed display
									// label.
									model.setType("知识文档");
								}
								list.add(model);
					        }
						}
					}
			}		
			long endTime = System.currentTimeMillis();
			// Elapsed search time goes to standard output.
			System.out.println("total time:" + (endTime - startTime) + " ms");
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return list;
	}
	/**
	 * 判断是否有目录权限
	 * @param directoryId
	 * @param orguser
	 * @param dept
	 * @return
	 */
	private boolean checkDirectoryPurview(Long directoryId, OrgUser orguser, OrgDepartment dept){
		// Grants access only if this directory and every ancestor up to parent id 0 pass. For
		// example, directory 12 with parent 5, whose parent is 0, returns the result for 5 only
		// when 12 passes first. An unknown directory id returns false.
		boolean flag = false;
		if(kmPurViewService == null){
			kmPurViewService = (KMPurViewService)SpringBeanUtil.getInstance().getBean("kmPurViewService");
		}
		if(kmDirectoryDAO == null){
			kmDirectoryDAO = (KMDirectoryDAO)SpringBeanUtil.getInstance().getBean("kmDirectoryDAO");
		}
		IworkKmDirectory model = kmDirectoryDAO.getDirectoryModel(directoryId);
		if(model != null){
			// The directory's creator and the super manager pass this level without permission
			// lookups, but the ancestors are still checked.
			if(orguser.getUserid().equals(model.getCreateuser()) || SecurityUtil.isSuperManager() ){
				
				flag = true;
			}else{
				//判断目录是否设置了权限，未设置则有权限
				boolean issetpur = kmPurViewService.isSetPurview("folder", model.getId());
				// A directory with no permissions set passes. Otherwise the same four-step
				// department and user order used for documents applies, with "folder" as the kind.
				if(issetpur){
					flag = kmPurViewService.isDeptPurview(dept, "folder", new Long(0), new Long(1), model.getId());
					if(!flag){
						flag = kmPurViewService.isUserPurview(orguser, "folder", new Long(1), new Long(1), model.getId());
					}
					if(flag){
						flag = true;
					}else{
						flag = kmPurViewService.isDeptPurview(dept, "folder", new Long(0), new Long(0), model.getId());
						if(!flag){
							flag = kmPurViewService.isUserPurview(orguser, "folder", new Long(1), new Long(0), model.getId());
						}
						if(flag){
							flag = true;
						}
					}
				}else{
					flag = true;
				}
			}
			// A denial at any level stops the walk, so parents are only consulted after the child
			// passes.
			if(!flag){
				return flag;
			}
			//查询父级是否有权限，从子级到父级
			if(!model.getParentid().equals(new Long(0))){
				// The parent's result replaces this level's true, so the final answer comes from
				// the topmost directory below the root.
				flag = this.checkDirectoryPurview(model.getParentid(), orguser, dept);
			}
		}
		return flag;
	}
	/**
	 * 删除索引文件
	 */
	public boolean delDocuemnt(KMIndexModel model) {
		boolean flag = false;
		if (model != null) {
			IndexWriterPool indexWriterPool = this.getIndexWriterPool();
			IndexWriter indexWriter = indexWriterPool
					.getIndexWriter(indexDirName);
			try {
				TermQuery query = new TermQuery(new Term("ID", model.getId()));
				indexWriter.deleteDocuments(query);
				// forceMerge(100) merges the index down to at most 100 segments before the commit.
				// No reader pool init follows here, unlike in the add and update paths.
				indexWriter.forceMerge(100);
				indexWriter.commit();
				flag = true;
			} catch (Exception e) {
				// Exceptions are swallowed without printing and just yield false.
				flag = false;
			}
		}
		return flag;
	}
	/**
	 * 删除索引文件
	 */
	@Override
	public boolean delDocuemnt(String id) {
		// Same deletion as the model overload, keyed on a raw ID string. A null ID returns false
		// without touching the index.
		boolean flag = false;
		if (id != null) {
			IndexWriterPool indexWriterPool = this.getIndexWriterPool();
			IndexWriter indexWriter = indexWriterPool
					.getIndexWriter(indexDirName);
			try {
				TermQuery query = new TermQuery(new Term("ID", id));
				indexWriter.deleteDocuments(query);
				indexWriter.forceMerge(100);
				indexWriter.commit();
				flag = true;
			} catch (Exception e) {
				flag = false;
			}
		}
		return flag;
	}
	@Override
	public boolean reBuildIndex() {
		if(kmDirectoryDAO == null){
			kmDirectoryDAO = (KMDirectoryDAO)SpringBeanUtil.getInstance().getBean("kmDirectoryDAO");
		}
		// Parent id 0 selects the top-level directories, the same root value checkDirectoryPurview
		// stops at.
		List<IworkKmDirectory> dirlist = kmDirectoryDAO.getDirectoryList(new Long(0));		
		for(IworkKmDirectory dir : dirlist){
			this.buildDirKMIndex(dir);
		}
		// Returns true even if no directories were found.
		return true;
	}
	/**
	 * Depth-first walk that indexes a directory's documents before descending into its
	 * subdirectories. Each document goes through kmDocService.addIndex rather than this class's
	 * addDocument.
	 */
	private void buildDirKMIndex(IworkKmDirectory dirmodel){
		if(kmDocService == null){
			kmDocService = (KMDocService)SpringBeanUtil.getInstance().getBean("kmDocService");
		}
		List<IworkKmDoc> doclist = kmDocService.getDocList(dirmodel.getId());
		for(IworkKmDoc doc : doclist){
			kmDocService.addIndex(doc.getId(), doc);
		}
		//查询目录下的子目录信息
		if(kmDirectoryDAO==null){
			kmDirectoryDAO = (KMDirectoryDAO)SpringBeanUtil.getInstance().getBean("kmDirectoryDAO");
		}
		// Children are found by using this directory's id as the parent id, and each child is
		// processed the same way.
		List<IworkKmDirectory> dirlist = kmDirectoryDAO.getDirectoryList(dirmodel.getId());
		for(IworkKmDirectory model : dirlist){
			this.buildDirKMIndex(model);
		}
	}

}
