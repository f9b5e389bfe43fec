/*
 * Maintains a Lucene index of navigation menu entries and searches it by title. Writes go through
 * the writer that the inherited writer pool returns for indexDirName, and each successful add or
 * update commits and then calls init() on the reader pool. reBuildIndex walks every navigation
 * system and its node tree through DAOs fetched from Spring. While it walks, it builds a
 * '>>'-joined path in shared instance fields and passes each leaf node to addDocument, which
 * switches to updateDocument when searcherForId already returns an entry for that ID. searcher
 * turns the top title hits into HTML links and drops hits that fail the NavSecurityUtil permission
 * check.
 */
package com.galnovan.eaglesearch.impl;

import com.galnovan.app.navigation.node.dao.SysNavNodeDAO;
import com.galnovan.app.navigation.node.model.SysNavNode;
import com.galnovan.app.navigation.sys.dao.SysNavSystemDAO;
import com.galnovan.app.navigation.sys.model.SysNavSystem;
import com.galnovan.core.security.NavSecurityUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.eaglesearch.analyzer.lucene.IKAnalyzer;
import com.galnovan.eaglesearch.constant.EaglesSearchConstant;
import com.galnovan.eaglesearch.interceptor.EaglesSearchInterface;
import com.galnovan.eaglesearch.model.IndexModel;
import com.galnovan.eaglesearch.model.NavIndexModel;
import com.galnovan.eaglesearch.pool.IndexReaderPool;
import com.galnovan.eaglesearch.pool.IndexWriterPool;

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

public class EaglesSearchNavigationImpl extends EaglesSearchAbst implements
		EaglesSearchInterface {
	/**
	 * Used both as the key for the writer and reader pools and as the stored value of each
	 * document's type field.
	 */
	private final String  indexDirName=EaglesSearchConstant.EAGLES_SEARCH_TYPE_NAV_INDEX;
	private SysNavNodeDAO sysNavNodeDAO=null;
	private String systemName="";
	/**
	 * Working path shared between reBuildIndex and the recursion in buildSubNodeIndex; it holds
	 * the names from the system down to the node being visited, joined by '>>', and becomes the
	 * content of each indexed leaf.
	 */
	private String path="";
	/**
	 * Rebuilt on every searcher call from that call's parsed query.
	 */
	Highlighter highlighter = null;
	/**
	 * All three arguments go straight to the superclass; this class keeps no extra state from
	 * them.
	 */
	public EaglesSearchNavigationImpl(IndexReaderPool indexReaderPool,
			IndexWriterPool indexWriterPool, String type) {
		
		super(indexReaderPool, indexWriterPool, type);
	
	}

	/**
	 * Returns true only when the document was added and committed; a null model or any exception
	 * while writing gives false, and an existing ID returns whatever updateDocument returns.
	 */
	public boolean addDocument(NavIndexModel model) {
		boolean flag=false;
		if(model!=null){
			IndexModel indexModel=searcherForId(model.getId());
			if(indexModel!=null){
				return updateDocument(model);
			}
			IndexWriterPool indexWriterPool=getIndexWriterPool();
			IndexWriter indexWriter=indexWriterPool.getIndexWriter(indexDirName);
			Document doc=new Document();
			try {
				// ID is stored unanalysed so the exact string matches the Term used by
				// deleteDocument and updateDocument.
				doc.add(new Field("ID", String.valueOf(model.getId()),Field.Store.YES, Field.Index.NOT_ANALYZED));
               
				// Null optional fields are replaced with empty strings on the caller's model
				// itself, so the model is changed by this call.
				if(model.getTitle()==null){
					model.setTitle("");
				}
				doc.add(new Field("title", model.getTitle(), Field.Store.YES, Field.Index.ANALYZED));
				
				//标识类型
				doc.add(new Field("type",indexDirName, Field.Store.YES, Field.Index.NOT_ANALYZED));
				
				
				//ICON图标
				if(model.getIcon()==null){
					model.setIcon("");
				}
	            doc.add(new Field("ICON", model.getIcon(),Field.Store.YES, Field.Index.NOT_ANALYZED));
	            //目标
	            if(model.getTarget()==null){
					model.setTarget("");
				}
	            doc.add(new Field("TARGET", model.getTarget(),Field.Store.YES, Field.Index.NOT_ANALYZED));
	            //权限类型
	            if(model.getPurviewtype()==null){
					model.setPurviewtype("");
				}
	            doc.add(new Field("PURVIEW_TYPE", model.getPurviewtype(),Field.Store.YES, Field.Index.NOT_ANALYZED));
	            //链接
	            if(model.getUrl()==null){
					model.setUrl("");
				}
	            doc.add(new Field("URL", model.getUrl(),Field.Store.YES, Field.Index.NOT_ANALYZED));
	            
				
				// Content carries the '>>' path built during a rebuild and is analysed, so path
				// words become tokens that the highlighter can mark.
				doc.add(new Field("content", model.getContent(), Field.Store.YES, Field.Index.ANALYZED));
				indexWriter.addDocument(doc);
				// Commit comes before init() on the reader pool, so whatever init opens already
				// includes this document.
				indexWriter.commit();
				this.getIndexReaderPool().init();
				flag=true;
				
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
			
		}
		return flag;
	}

	/**
	 * Deletes by exact ID term; returns false for a null ID or when any step throws, and the
	 * exception is discarded.
	 */
	public boolean deleteDocument(String id) {
		boolean flag=false;
		if(id!=null){
			IndexWriterPool indexWriterPool=getIndexWriterPool();
			IndexWriter indexWriter=indexWriterPool.getIndexWriter(indexDirName);
			
			try {
				TermQuery query=new TermQuery(new Term("ID", id));
				indexWriter.deleteDocuments(query);
				// forceMerge(100) merges the index down to at most 100 segments before the commit.
				indexWriter.forceMerge(100);
				indexWriter.commit();
				flag=true;
			} catch (Exception e) {
				flag=false;
				
			}
			
		}
		return flag;
	}

	/**
	 * Builds the same document shape as addDocument but does not check first whether the ID
	 * exists.
	 */
	public boolean updateDocument(NavIndexModel model) {
		boolean flag=false;
		if(model!=null){
			IndexWriterPool indexWriterPool=getIndexWriterPool();
			IndexWriter indexWriter=indexWriterPool.getIndexWriter(indexDirName);
			Document doc=new Document();
			try {
				doc.add(new Field("ID", String.valueOf(model.getId()),Field.Store.YES, Field.Index.NOT_ANALYZED));
				//标题
				if(model.getTitle()==null){
					model.setTitle("");
				}
				doc.add(new Field("title", model.getTitle(), Field.Store.YES, Field.Index.ANALYZED));
				//类型
				doc.add(new Field("type",indexDirName, Field.Store.YES, Field.Index.NOT_ANALYZED));
				//ICON图标
				if(model.getIcon()==null){
					model.setIcon("");
				}
				doc.add(new Field("ICON", model.getIcon(),Field.Store.YES, Field.Index.NOT_ANALYZED));
	            //目标
	            if(model.getTarget()==null){
					model.setTarget("");
				}
	            doc.add(new Field("TARGET", model.getTarget(),Field.Store.YES, Field.Index.NOT_ANALYZED));
	            //权限类型
	            if(model.getPurviewtype()==null){
					model.setPurviewtype("");
				}
	            doc.add(new Field("PURVIEW_TYPE", model.getPurviewtype(),Field.Store.YES, Field.Index.NOT_ANALYZED));
	            //链接
	            if(model.getUrl()==null){
					model.setUrl("");
				}
	            doc.add(new Field("URL", model.getUrl(),Field.Store.YES, Field.Index.NOT_ANALYZED));
				doc.add(new Field("content", model.getContent(), Field.Store.YES, Field.Index.ANALYZED));
				// Lucene's updateDocument removes every document holding this ID term and adds the
				// new one, so an ID absent from the index is simply added.
				indexWriter.updateDocument(new Term("ID",String.valueOf(model.getId())), doc);
				indexWriter.commit();
				this.getIndexReaderPool().init();
				flag=true;
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
			
		}
		return flag;
	}

	/**
	 * Returns null when the pool has no reader for this index, an empty or partial list when
	 * parsing or searching throws, and otherwise up to five permitted hits.
	 */
	@Override
	public List searcher(String text) {
		List<NavIndexModel> list=null;
		try{
			list=new ArrayList<NavIndexModel>();

			// 获取当前时间
			long startTime = System.currentTimeMillis();
			IndexReaderPool indexReaderPool=getIndexReaderPool();
			IndexReader indexReader=indexReaderPool.getIndexReader(indexDirName);
			if(indexReader==null){
				return null;
			}
			IndexSearcher search = new IndexSearcher(indexReader);
			Analyzer analyzer = new IKAnalyzer();
			// Only the title field is queried, so the path stored in content affects highlighting
			// but never matching.
			String[] field={"title"};
			QueryParser parse = new MultiFieldQueryParser(
					Version.LUCENE_36, field,analyzer);
			Query query = parse.parse(text);
			// The cap of five applies before the permission filter, so fewer than five results
			// come back when some hits are not allowed.
			TopDocs topDocs=search.search(query, 5);
			SimpleHTMLFormatter simpleHTMLFormatter = new SimpleHTMLFormatter("<span class=\"select_index\">","</span>");   
			 // With SimpleHTMLEncoder the text outside matched terms is HTML-encoded, and
			 // SimpleFragmenter(150) limits each fragment to roughly 150 characters.
			 highlighter = new Highlighter(simpleHTMLFormatter,new SimpleHTMLEncoder(),new QueryScorer(query));
			 highlighter.setTextFragmenter(new SimpleFragmenter(150));
			ScoreDoc[] docs= topDocs.scoreDocs;
			for (int i = 0; i < docs.length; i++) {
				 NavIndexModel model=new NavIndexModel();
				 Document targetDoc=search.doc(docs[i].doc);
				 String id=targetDoc.get("ID");
				 if(id!=null){
					 model.setId(id);
					 //检查权限
					 boolean flag=NavSecurityUtil.getInstance().isCheckSecurity(model.getId());
					 if(flag){
					 String title=targetDoc.get("title");
					 // The raw title is kept for the JavaScript argument, because the highlighted
					 // title contains span markup.
					 String tmpTitle=title;
					 if(title!=null){
						 String temp=highlighter
								.getBestFragment(analyzer, "title", title);
							if (temp != null) {
								title = temp;
							} else {
								title = SimpleHTMLEncoder.htmlEncode(title);
							}
						 String icon=targetDoc.get("ICON");
						 String href = targetDoc.get("URL");
							StringBuffer url = new StringBuffer();
							// Title and URL are first escaped for a single-quoted JavaScript
							// string and then HTML-encoded for the attribute; the browser undoes
							// the HTML encoding before the script runs, so a title such as it's
							// reaches addTab as it\x27s.
							url
									.append(
											"<a target=\"_blank\" href=\"javascript:parent.addTab('").append(SimpleHTMLEncoder.htmlEncode(escapeJs(tmpTitle)))
									.append("','").append(SimpleHTMLEncoder.htmlEncode(escapeJs(href)))
									.append("','');\" ><img   src=\"").append(SimpleHTMLEncoder.htmlEncode(icon)).append("\" border=\"0\"").append(" onerror=\"this.src='iwork_img/adds.gif'\" >")
									.append(title).append("</a>");
							model.setTitle(url.toString());
					 }
					 String content=targetDoc
								.get("content");
					 // Content is highlighted with the same query, so path segments matching title
					 // terms are marked; when no fragment is found, the whole path is HTML-encoded
					 // instead.
					 String temp=highlighter.getBestFragment(analyzer,"content", content);
					 //没有高亮片段时保留原文本
					 if(temp!=null){
						 content=temp;
					 }else if(content!=null){
						 content=SimpleHTMLEncoder.htmlEncode(content);
					 }
					 if(content!=null){
						 // A hit with no stored content is still listed, just without content
						 // text.
						 model.setContent("路径:"+content);
					 }
					 
					 
					 model.setType("导航");
						list.add(model);
					}
				 }
			}
			long endTime = System.currentTimeMillis();
			System.out.println("total time:" + (endTime - startTime)
					+ " ms");
		}catch(Exception e){
			e.printStackTrace(System.err);
		}
		return list;
		
	}

	/**
	 * Adds or updates documents without clearing the index first, so entries for nodes that are no
	 * longer returned stay in it; returns true in both branches, even when the system DAO lookup
	 * gives null.
	 */
	@Override
	public boolean reBuildIndex() {
		SpringBeanUtil.getInstance();
		SysNavSystemDAO sysNavSystemDAO=(SysNavSystemDAO)SpringBeanUtil.getBean("sysNavSystemDAO");
		// The node DAO is looked up once and cached in the field; buildSubNodeIndex repeats the
		// same lazy lookup.
		if(sysNavNodeDAO==null){
			SpringBeanUtil.getInstance();
			sysNavNodeDAO=(SysNavNodeDAO)SpringBeanUtil.getBean("sysNavNodeDAO");
		}
		if(sysNavSystemDAO!=null){
			List<SysNavSystem> list=sysNavSystemDAO.getAll();
			for(SysNavSystem sysmodel:list){
				List<SysNavNode> nodelist=sysNavNodeDAO.getChildListBySystemId(sysmodel.getId());
				for(SysNavNode snn:nodelist){
					systemName=sysmodel.getSysName();
					// Each top-level node starts a fresh path, e.g. system OA and node Docs give
					// OA>>Docs.
					path=systemName+">>"+snn.getNodeName();
					buildSubNodeIndex(snn);
				}
			}
			return true;
		}
		return true;
	}
	/**
	 * Returns null for null input; the backslash is doubled first so that the backslashes added by
	 * the later replacements are not doubled again.
	 */
	private static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		// Single quote, double quote and percent become hex escapes, and carriage return and
		// newline become their backslash escapes, so the result can sit inside a single-quoted
		// script string.
		return s.replace("\\", "\\\\").replace("'", "\\x27")
				.replace("\"", "\\x22").replace("%", "\\x25")
				.replace("\r", "\\r").replace("\n", "\\n");
	}
	//递归获取所有子节点,并生成索引
	private void buildSubNodeIndex(SysNavNode snn){
		 // The incoming path is saved so each child's path is rebuilt from it rather than from a
		 // sibling's: under OA>>Docs, children Forms and Rules get OA>>Docs>>Forms and
		 // OA>>Docs>>Rules.
		 String tmp_path=path;
		if(sysNavNodeDAO==null){
			SpringBeanUtil.getInstance();
			sysNavNodeDAO=(SysNavNodeDAO)SpringBeanUtil.getBean("sysNavNodeDAO");
		}
		 List<SysNavNode> subnodelist=sysNavNodeDAO.getChildListByParentId(String.valueOf(snn.getId()));
		 // Only leaf nodes, those with no children, are indexed; inner nodes appear only as
		 // segments of their descendants' paths.
		 if(subnodelist!=null && subnodelist.size()>0){
				for(SysNavNode model:subnodelist){
					 path=tmp_path+">>"+model.getNodeName();
					buildSubNodeIndex(model);
				}
			}else{
				// The leaf's own path, which already ends with its name, becomes the document
				// content.
				NavIndexModel  model=new NavIndexModel();
				model.setId(String.valueOf(snn.getId()));
				model.setIcon(snn.getNodeIcon());
				model.setTarget(snn.getNodeTarget());
				model.setTitle(snn.getNodeName());
				model.setContent(path);
				model.setUrl(snn.getNodeUrl());
				model.setPurviewtype(snn.getNodeType());
				addDocument(model);
			}
		
	}
}
