/*
 * Maintains a Lucene index of CMS news items and searches it across several text fields.
 * addDocument and updateDocument map an IworkCmsContent onto one document, pull the body text from
 * CmsUtil by the item's ID, commit through the pooled writer and then call init() on the reader
 * pool. addDocument hands off to updateDocument when searcherForId returns an entry for the ID.
 * reBuildIndex walks channels, their relations and each relation's content list through DAOs
 * provided by Spring and feeds every item to addDocument. searcher returns up to 100 hits, each
 * with a linked, highlighted title and a preview fragment.
 */
package com.galnovan.eaglesearch.impl;

import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.eaglesearch.analyzer.lucene.IKAnalyzer;
import com.galnovan.eaglesearch.constant.EaglesSearchConstant;
import com.galnovan.eaglesearch.interceptor.EaglesSearchInterface;
import com.galnovan.eaglesearch.model.CMSIndexModel;
import com.galnovan.eaglesearch.model.IndexModel;
import com.galnovan.eaglesearch.pool.IndexReaderPool;
import com.galnovan.eaglesearch.pool.IndexWriterPool;
import com.galnovan.plugs.cms.dao.CmsChannelDAO;
import com.galnovan.plugs.cms.dao.CmsInfoDAO;
import com.galnovan.plugs.cms.dao.CmsRelationDAO;
import com.galnovan.plugs.cms.model.IworkCmsChannel;
import com.galnovan.plugs.cms.model.IworkCmsContent;
import com.galnovan.plugs.cms.model.IworkCmsRelation;
import com.galnovan.plugs.cms.util.CmsUtil;

import java.util.ArrayList;
import java.util.Date;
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
 * 资讯信息的检索
 * 
 */
public class EaglesSearchNewsInfoImpl extends EaglesSearchAbst implements
		EaglesSearchInterface {
	/**
	 * Serves as the key for the writer and reader pools and as the stored value of every
	 * document's type field.
	 */
	private final String  indexDirName=EaglesSearchConstant.EAGLES_SEARCH_TYPE_INFO_INDEX;
	/**
	 * Reassigned on each searcher call; it highlights the preview text and, unlike the title
	 * highlighter, has no HTML encoder.
	 */
	Highlighter highlighter = null;


	/**
	 * Arguments are forwarded unchanged to the superclass.
	 */
	public EaglesSearchNewsInfoImpl(IndexReaderPool indexReaderPool,
			IndexWriterPool indexWriterPool,String type) {
		super(indexReaderPool,indexWriterPool,type);
		
	}
	//为资讯内容建立索引,已存在则更新
	public boolean addDocument(IworkCmsContent model) {
		boolean flag=false;
		if(model!=null){
			// The numeric ID is converted to a string so it matches the stored ID field.
			IndexModel indexModel=searcherForId(String.valueOf(model.getId()));
			if(indexModel!=null){
				//如果存在更新
				return updateDocument(model);
			}
			IndexWriterPool indexWriterPool=getIndexWriterPool();
			IndexWriter indexWriter=indexWriterPool.getIndexWriter(indexDirName);
			Document doc=new Document();
			try {
				//添加文档ID
				doc.add(new Field("ID", String.valueOf(model.getId()),Field.Store.YES, Field.Index.NOT_ANALYZED));
                //内容标题
				if(model.getTitle()==null){
					// Null text fields are replaced with empty strings on the caller's model
					// before being added.
					model.setTitle("");
				}
				doc.add(new Field("title", model.getTitle(), Field.Store.YES, Field.Index.ANALYZED));
				//简短标题
				if(model.getBrieftitle()==null){
					model.setBrieftitle("");
				}
				doc.add(new Field("SOURCE", model.getBrieftitle(),Field.Store.YES, Field.Index.ANALYZED));
				//关键字
				if(model.getKeyword()==null){
					model.setKeyword("");
				}
				doc.add(new Field("KEYWORD", model.getKeyword(),Field.Store.YES, Field.Index.ANALYZED));
				//预览内容
				if(model.getPrecontent()==null){
					model.setPrecontent("");
				}
				doc.add(new Field("REVIEW_CONTENT", model.getPrecontent(),Field.Store.YES, Field.Index.ANALYZED));
	            //来源作者
				if(model.getSource()==null){
					model.setSource("");
				}
				doc.add(new Field("SOURCE", model.getSource(),Field.Store.YES, Field.Index.ANALYZED));
				//类型
				doc.add(new Field("type",indexDirName, Field.Store.YES, Field.Index.NOT_ANALYZED));
				//获取内容
                String content=CmsUtil.getInstance().getCmsContent(model.getId());
				// A null body from CmsUtil is indexed as an empty string, so the item is still
				// added.
				if(content==null){
					content="";
				}
				doc.add(new Field("content",content, Field.Store.YES, Field.Index.ANALYZED));
				indexWriter.addDocument(doc);
				// init() on the reader pool follows the commit, so whatever it opens includes this
				// document.
				indexWriter.commit();
			     getIndexReaderPool().init();
				flag=true;
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
			
		}
		return flag;
	}
	/**
	 * Takes the whole model but uses only its ID; returns false for a null model or when any step
	 * throws.
	 */
	public boolean deleteDocument(IworkCmsContent model) {
		boolean flag=false;
		if(model!=null){
			IndexWriterPool indexWriterPool=getIndexWriterPool();
			IndexWriter indexWriter=indexWriterPool.getIndexWriter(indexDirName);
			
			try {
				TermQuery query=new TermQuery(new Term("ID", String.valueOf(model.getId())));
				indexWriter.deleteDocuments(query);
				// forceMerge(100) reduces the index to at most 100 segments before committing.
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
	 * Writes the same document shape as addDocument; all null text fields are blanked before any
	 * field is built.
	 */
	public boolean updateDocument(IworkCmsContent model) {
		boolean flag=false;
		if(model!=null){
			IndexWriterPool indexWriterPool=getIndexWriterPool();
			IndexWriter indexWriter=indexWriterPool.getIndexWriter(indexDirName);
			Document doc=new Document();
			try {
				
				if(model.getBrieftitle()==null){
					model.setBrieftitle("");
				}
				if(model.getTitle()==null){
					model.setTitle("");
				}
				if(model.getKeyword()==null){
					model.setKeyword("");
				}
				if(model.getPrecontent()==null){
					model.setPrecontent("");
				}
				if(model.getSource()==null){
					model.setSource("");
				}
				//文档ID
				doc.add(new Field("ID", String.valueOf(model.getId()),Field.Store.YES, Field.Index.NOT_ANALYZED));
				//内容标题
				doc.add(new Field("title", model.getTitle(), Field.Store.YES, Field.Index.ANALYZED));
				//简短标题
				doc.add(new Field("SOURCE", model.getBrieftitle(),Field.Store.YES, Field.Index.ANALYZED));
				//关键字
				doc.add(new Field("KEYWORD", model.getKeyword(),Field.Store.YES, Field.Index.ANALYZED));
				//预览内容
				doc.add(new Field("REVIEW_CONTENT", model.getPrecontent(),Field.Store.YES, Field.Index.ANALYZED));
	            //来源作者
				doc.add(new Field("SOURCE", model.getSource(),Field.Store.YES, Field.Index.ANALYZED));
				 
				//类型
				doc.add(new Field("type",indexDirName, Field.Store.YES, Field.Index.NOT_ANALYZED));
				//获取内容
                String content=CmsUtil.getInstance().getCmsContent(model.getId());
				if(content==null){
					content="";
				}
				doc.add(new Field("content",content, Field.Store.YES, Field.Index.ANALYZED));
				// Lucene's updateDocument deletes every document with this ID term and adds the
				// new one, so it also works for an ID not yet indexed.
				indexWriter.updateDocument(new Term("ID",String.valueOf(model.getId())), doc);
				indexWriter.commit();
				
				getIndexReaderPool().init();
				flag=true;
				
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
			
		}
		return flag;
	}

	/**
	 * Returns null when no reader exists for this index, and an empty or partial list if parsing,
	 * searching or highlighting throws.
	 */
	@Override
	public List searcher(String text) {
		List<IndexModel> list=null;
		try{
			list=new ArrayList<IndexModel>();

			// 获取当前时间
			long startTime = System.currentTimeMillis();
			IndexReaderPool indexReaderPool=getIndexReaderPool();
			IndexReader indexReader=indexReaderPool.getIndexReader(indexDirName);
			if(indexReader==null){
				return null;
			}
		
			IndexSearcher search = new IndexSearcher(indexReader);
			Analyzer analyzer = new IKAnalyzer();
			// 使用QueryParser查询分析器构造Query对象 
			
			String[] field={"content",
					"KEYWORD",
					"REVIEW_CONTENT",
					"SOURCE",
					"title",
					"SOURCE"};
			// MultiFieldQueryParser expands each query term across all listed fields, so a word
			// found in any of them yields a hit.
			QueryParser parse = new MultiFieldQueryParser(
					Version.LUCENE_36, field, analyzer);
			Query query = parse.parse(text);
			
			// At most the 100 top-scoring hits are turned into results.
			TopDocs topDocs=search.search(query, 100);
			
			//设置高亮部分
			SimpleHTMLFormatter simpleHTMLFormatter = new SimpleHTMLFormatter("<span class=\"select_index\">","</span>");   
			 highlighter = new Highlighter(simpleHTMLFormatter,new QueryScorer(query));
			 highlighter.setTextFragmenter(new SimpleFragmenter(150));
			// The title highlighter HTML-encodes the text around matches, and the title falls back
			// to the fully encoded text when no fragment is found.
			Highlighter titleHighlighter = new Highlighter(simpleHTMLFormatter,new SimpleHTMLEncoder(),new QueryScorer(query));
			titleHighlighter.setTextFragmenter(new SimpleFragmenter(150));
			ScoreDoc[] docs= topDocs.scoreDocs;
			for (int i = 0; i < docs.length; i++) {
				 CMSIndexModel model=new CMSIndexModel();
				 Document targetDoc=search.doc(docs[i].doc);
				 // A hit without a stored ID is still listed, with the model ID left unset.
				 String id=targetDoc.get("ID");
				 if(id!=null){
					 model.setId(id);
				 }
				//TITLE
				 String title=targetDoc.get("title");
				 if(title!=null){
					 String temp=titleHighlighter.getBestFragment(analyzer, "title", title);
						if (temp != null) {
							title = temp;
						} else {
							title = SimpleHTMLEncoder.htmlEncode(title);
						}
						 // The title becomes a link to cmsOpen.action carrying the item's ID, e.g.
						 // ID 42 gives cmsOpen.action?infoid=42.
						 StringBuffer url = new StringBuffer();
							url
									.append(
											"<a target=\"_blank\" href=\"cmsOpen.action?infoid=").append(model.getId()).append("")
									.append("\" >").append(title)
									.append("</a>");
						 model.setTitle(url.toString());
				 }
				 //内容
				 String content=targetDoc
							.get("REVIEW_CONTENT");
				 // Only the stored preview text is shown, highlighted with the query; with no
				 // fragment, the raw preview is used unchanged.
				 if(content!=null){
					 String temp=highlighter.getBestFragment(analyzer,"content", content);
					 //没有高亮片段时使用原文本
					 if(temp==null){
						 model.setContent(content);
					 }else{
						 model.setContent(temp);
					 }
				 }
				 
				 String channel=targetDoc
							.get("CHANNEL_TITLE");
				 // A missing channel value leaves the type label ending in a bare hyphen.
				 if(channel==null){
					 channel="";
				 }
				 model.setType("<img src=\"iwork_img/newspaper.png\" border=\"0\"\">资讯信息-"+channel);
				list.add(model);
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
	 * Indexes without clearing first, and returns true in both branches, including when the
	 * channel DAO lookup gives null.
	 */
	@Override
	public boolean reBuildIndex() {
		SpringBeanUtil.getInstance();
		CmsChannelDAO cmsChannelDAO=(CmsChannelDAO)SpringBeanUtil.getBean("cmsChannelDAO");
		SpringBeanUtil.getInstance();
		CmsRelationDAO cmsRelationDAO=(CmsRelationDAO)SpringBeanUtil.getBean("cmsRelationDAO");
		SpringBeanUtil.getInstance();
		CmsInfoDAO cmsInfoDAO=(CmsInfoDAO)SpringBeanUtil.getBean("cmsInfoDAO");
		if(cmsChannelDAO!=null){
			//查询有效栏目
			List<IworkCmsChannel> list=cmsChannelDAO.getEffectList(new Date(), null);
			// Iterates the channel list that the DAO returns for the current date, then each
			// channel's relations.
			for(IworkCmsChannel channel:list){
				List<IworkCmsRelation> relationlist=cmsRelationDAO.getCmsList(channel.getId());
				for(IworkCmsRelation relation:relationlist){
					Long portletId=relation.getPortletid();
					// The relation's portlet ID selects the content list to index.
					List<IworkCmsContent> contentlist=cmsInfoDAO.getNewsList(portletId);
					for(IworkCmsContent content:contentlist){
						 searcherForId(String.valueOf(content.getId()));
						 // An item reached through more than one channel or relation goes through
						 // addDocument each time; later passes take the update path whenever
						 // searcherForId finds it.
						 addDocument(content);
					}
				}
			}
			return true;
		}
		return true;
	}

}
