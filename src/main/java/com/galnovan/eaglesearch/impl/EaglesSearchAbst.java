/*
 * Keeps one Lucene index per type, named by the constructor's type, and adds, replaces, deletes
 * and searches documents in it through shared writer and reader pools. Each write method takes the
 * writer for that directory from the writer pool, builds or matches a document by a key made of
 * the model's id followed by its type, and commits before returning true; an exception inside the
 * write returns false. The search methods take a reader from the reader pool, wrap it in a new
 * IndexSearcher, and copy stored fields of at most 100 hits into IndexModel objects.
 */
package com.galnovan.eaglesearch.impl;

import com.galnovan.eaglesearch.analyzer.lucene.EaglesSearchAnalyzer;
import com.galnovan.eaglesearch.interceptor.EaglesSearchInterface;
import com.galnovan.eaglesearch.model.IndexModel;
import com.galnovan.eaglesearch.pool.IndexReaderPool;
import com.galnovan.eaglesearch.pool.IndexWriterPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.util.Version;

/**
 * 引擎 抽像类，可以继承该类来完成特殊功能
 */
public class EaglesSearchAbst implements EaglesSearchInterface {
	/**
	 * Same value as _type; it keys both pools and is stored as every document's title.
	 */
	private final String indexDirName ;
	private IndexWriterPool indexWriterPool;
	private IndexReaderPool indexReaderPool;
	private String _type;

	/**
	 * 构造方法
	 * 
	 * @param indexReaderPool
	 * @param indexWriterPool
	 * @param type  索引目录
	 */
	public EaglesSearchAbst(IndexReaderPool indexReaderPool,
			IndexWriterPool indexWriterPool, String type) {
		this.indexReaderPool = indexReaderPool;
		this.indexWriterPool = indexWriterPool;
		_type = type;
		indexDirName= _type ;
	}
	
	@Override
	public boolean addDocument(IndexModel indexModel) {
		boolean bool = false;
		IndexWriter writer = indexWriterPool.getIndexWriter(indexDirName);
		Document doc = new Document();
		try {
			// The key is id followed by type, e.g. id 42 and type news give 42news; NOT_ANALYZED
			// keeps it one exact term, so update and delete can match it with a Term.
			doc.add(new Field("id", (indexModel.getId() + indexModel.getType()),
					Field.Store.YES, Field.Index.NOT_ANALYZED));
			doc.add(new Field("type", indexModel.getType(), Field.Store.YES,
					Field.Index.NOT_ANALYZED));
			// The title holds the index directory name, not anything taken from the model.
			doc.add(new Field("title", indexDirName, Field.Store.YES,
					Field.Index.ANALYZED));
			doc.add(new Field("contents", indexModel.getContent(),
					Field.Store.YES, Field.Index.ANALYZED));
			HashMap map = indexModel.getParams();
			if (map != null) {
				Iterator it = map.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry obj = (Map.Entry) it.next();
					// Entries with a null key or value are skipped; each other entry is stored and
					// analyzed under its key's text as the field name.
					if (obj == null){
						continue;
					}
					if (obj.getKey() == null){
						continue;
					}
			        if (obj.getValue() == null){
						continue;
			        }
					doc.add(new Field(obj.getKey().toString(), obj.getValue()
							.toString(), Field.Store.YES,
							Field.Index.ANALYZED));
				}
			}
			writer.addDocument(doc);
			// Commit persists the new document before true is returned; without it the change
			// stays pending in the writer.
			writer.commit();
			bool = true;
		} catch (Exception e) {
			// Failures are only printed to stderr, and the caller sees false.
			e.printStackTrace(System.err);
		}
		return bool;
	}

	@Override
	public boolean updateDocument(IndexModel indexModel) {
		boolean bool = false;
		IndexWriter writer = indexWriterPool.getIndexWriter(indexDirName);
		Document doc = new Document();
		try {
			doc
					.add(new Field("id",
							(indexModel.getId() + indexModel.getType()),
							Field.Store.YES, Field.Index.NOT_ANALYZED));
			doc.add(new Field("type", indexModel.getType(), Field.Store.YES,
					Field.Index.NOT_ANALYZED));
			// Unlike addDocument, the replacement also stores the directory name in its own
			// untokenized field.
			doc.add(new Field("indexDirName", indexDirName, Field.Store.YES,
					Field.Index.NOT_ANALYZED));
			doc.add(new Field("title", indexDirName, Field.Store.YES,
					Field.Index.ANALYZED));
			doc.add(new Field("contents", indexModel.getContent(),
					Field.Store.YES, Field.Index.ANALYZED));
			HashMap map = indexModel.getParams();
			if (map != null) {
				Iterator it = map.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry obj = (Map.Entry) it.next();
					if (obj == null){
						continue;
					}
					if (obj.getKey() == null){
						continue;
					}
			        if (obj.getValue() == null){
						continue;
			        }
					doc.add(new Field(obj.getKey().toString(), obj.getValue()
							.toString(), Field.Store.YES,
							Field.Index.ANALYZED));
				}
			}
			// 索引中的id由id与type拼接而成
			Term term = new Term(
					"id", indexModel.getId() + indexModel.getType());
			// This removes every document holding the term and then adds the new one.
			writer.updateDocument(term, doc);
			writer.commit();
			bool = true;
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return bool;
	}

	@Override
	public boolean delDocuemnt(IndexModel indexModel) {
		boolean bool = false;
		if(indexModel != null){
			IndexWriterPool indexWriterPool = this.getIndexWriterPool();
			IndexWriter writer = indexWriterPool.getIndexWriter(indexDirName);
			try {
				// Same id+type key as addDocument, so only documents built from a model with the
				// same id and type are removed.
				Term term = new Term("id", indexModel.getId() + indexModel.getType());
				writer.deleteDocuments(term);
				// optimize merges segments so deleted documents are dropped from the files before
				// the commit; this can be slow on a large index.
				writer.optimize();
				writer.commit();
				bool = true;
			} catch (Exception e) {
				bool = false;
			}
		}
		return bool;
	}
	
	@Override
	public boolean delDocuemnt(String pkid) {
		boolean bool = false;
		if(pkid != null){
			IndexWriterPool indexWriterPool = this.getIndexWriterPool();
			IndexWriter writer = indexWriterPool.getIndexWriter(indexDirName);
			try {
				// The key is pkid plus the directory name, which equals the constructor's type, so
				// it matches documents added from models whose getType() returned that same type,
				// e.g. pkid 42 in directory news matches 42news.
				Term term = new Term("id", pkid + indexDirName);
				writer.deleteDocuments(term);
				writer.optimize();
				writer.commit();
				bool = true;
			} catch (Exception e) {
				bool = false;
			}
		}
		return bool;
	}

	@Override
	public List<IndexModel> searcher(String keyword) {
		List<IndexModel> searchList = null;
		try {
			searchList = new ArrayList<IndexModel>(); // 创建返回列表
			long start = System.currentTimeMillis();

			IndexReaderPool indexReaderPool = this.getIndexReaderPool();
			IndexReader reader = indexReaderPool.getIndexReader(indexDirName);
			IndexSearcher isearcher = new IndexSearcher(reader);

			Analyzer analyzer = new EaglesSearchAnalyzer();

			// Terms without a field prefix are searched in contents, tokenized with
			// EaglesSearchAnalyzer.
			QueryParser parser = new QueryParser(Version.LUCENE_36,
					"contents", analyzer);
			Query query = parser.parse(keyword);
			// 最多查询出100条记录
			TopDocs tdcs = isearcher.search(query, 100);

			ScoreDoc[] hits = tdcs.scoreDocs;

			// The returned id is the stored id+type key, e.g. 42news, not the model's raw id.
			for (int i = 0; i < hits.length; i++) {
				// 将命中的document属性填入IndexModel
				IndexModel model = new IndexModel();

				// 按docId取出document
				Document hitDoc = isearcher.doc(hits[i].doc);
				
				model.setTitle(hitDoc.get("title"));
				model.setId(hitDoc.get("id"));
				model.setContent(hitDoc.get("contents"));
				searchList.add(model);
			}
			long end = System.currentTimeMillis();
			System.out.println("total time: " + (end - start) + " ms");
			// If parsing or searching throws, the list is returned as filled so far, which is
			// empty when the failure comes before the loop.
			return searchList;
		} catch (Exception e) {
		}
		return searchList;
	}

	@Override
	public IndexModel searcherForId(String id) {
		IndexModel model = null;
		try {
			long start = System.currentTimeMillis();
			IndexReaderPool indexReaderPool = this.getIndexReaderPool();
			IndexReader reader = indexReaderPool.getIndexReader(indexDirName);
			IndexSearcher isearcher = new IndexSearcher(reader);
			// TermQuery是单个条件搜索
			Term t = new Term("ID", id);
			Query q = new TermQuery(t);
			TopDocs tdcs = isearcher.search(q, 100);
			ScoreDoc[] hits = tdcs.scoreDocs;

			// Each hit replaces model, so the last hit is returned; with no hits the result stays
			// null.
			for (int i = 0; i < hits.length; i++) {
				// 将命中的document属性填入IndexModel
				model = new IndexModel();
				// 按docId取出document
				Document hitDoc = isearcher.doc(hits[i].doc);
				
				model.setTitle(hitDoc.get("title"));
				model.setId(hitDoc.get("ID"));
				model.setContent(hitDoc.get("content"));
				// The type comes from this engine rather than from the stored document.
				model.setType(this._type);
			}

			long end = System.currentTimeMillis();
			System.out.println("total time: " + (end - start) + " ms");
			return model;
		} catch (Exception e) {
		}
		return model;
	}

	@Override
	public boolean reBuildIndex() {
		return false;
	}

	@Override
	public boolean deleteDocument() {
		return false;
	}

	@Override
	public boolean updateDocument() {
		return false;
	}

	/**
	 * Both delete methods and both search methods read the pools through these getters, so a
	 * subclass overriding them changes which pool those methods use.
	 */
	public IndexReaderPool getIndexReaderPool() {
		return indexReaderPool;
	}

	public IndexWriterPool getIndexWriterPool() {
		return indexWriterPool;
	}
}
