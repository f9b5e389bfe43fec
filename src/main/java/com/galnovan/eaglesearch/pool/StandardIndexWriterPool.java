/*
 * Keeps one open Lucene IndexWriter per index folder name under a root directory. Set the root and
 * the name list, then call init to open writers up front; getIndexWriter opens any missing one on
 * demand, and destroy closes all of them and empties the map. Each writer uses IKAnalyzer with
 * Lucene 3.6.
 */
package com.galnovan.eaglesearch.pool;

import com.galnovan.eaglesearch.analyzer.lucene.IKAnalyzer;
import com.galnovan.eaglesearch.util.IndexResourceUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;
import org.springframework.util.Assert;

public class StandardIndexWriterPool implements IndexWriterPool {

	private static final Logger LOG = Logger
			.getLogger(StandardIndexWriterPool.class);

	/**
	 * Must be set before init or getIndexWriter; it is passed to IndexResourceUtil.getDirPath
	 * together with each folder name.
	 */
	private String indexRootDirectory = null;

	/**
	 * init iterates this list, so it must be set first or init throws NullPointerException.
	 */
	private List<String> indexDirNameList = null;

	/**
	 * Concurrent map, so lookups need no lock; only creating a writer synchronizes.
	 */
	private final Map<String, IndexWriter> indexWriterMap = new ConcurrentHashMap<String, IndexWriter>();

	public void setIndexDirNameList(List<String> indexDirNameList) {
		this.indexDirNameList = indexDirNameList;
	}

	public void init() {
		// Directories that fail to open are skipped and opened lazily by getIndexWriter.
		for (String indexDirName : indexDirNameList) {
			try {
				indexWriterMap.put(indexDirName, createIndexWriter(indexDirName));
			} catch (IOException ioe) {
				LOG.error("can not open IndexWriter of " + indexDirName, ioe);
			}
		}
	}

	public IndexWriter getIndexWriter(String indexDirName) {
		Assert.hasText(indexDirName, "this indexDirName must not be empty");
		IndexWriter indexWriter = indexWriterMap.get(indexDirName);
		if (indexWriter == null) {
			// Double-checked: two threads that both miss recheck under the lock, so they do not
			// both open a writer; a second IndexWriter on the same folder would fail on Lucene's
			// write lock.
			synchronized (indexWriterMap) {
				if (!indexWriterMap.containsKey(indexDirName)) {
					try {
						indexWriterMap.put(indexDirName, createIndexWriter(indexDirName));
					} catch (IOException ioe) {
						LOG.error("can not open IndexWriter of " + indexDirName, ioe);
					}
				}
			}
		}
		// Returns null when the directory could not be opened; the next call tries again.
		return indexWriterMap.get(indexDirName);
	}

	public void destroy() {
		Iterator<Map.Entry<String, IndexWriter>> iterator = indexWriterMap
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, IndexWriter> entry = iterator.next();
			try {
				// Close errors are ignored so the remaining writers still get closed.
				entry.getValue().close();
			} catch (IOException e) {
			}
		}
		// After clearing, the next getIndexWriter reopens a writer.
		indexWriterMap.clear();
	}

	/**
	 * The folder is made when missing, and the new writer commits once so that a reader can open
	 * the index before anything is added.
	 */
	private IndexWriter createIndexWriter(String indexDirName)
			throws IOException {
		File indexFile = new File(IndexResourceUtil.getDirPath(
				indexRootDirectory, indexDirName));
		if (IndexResourceUtil.isEmptyIndexDir(indexFile)) {
			indexFile.mkdirs();
		}
		// IndexWriterConfig's default open mode creates the index when absent and appends to an
		// existing one.
		IndexWriterConfig config = new IndexWriterConfig(Version.LUCENE_36,
				new IKAnalyzer());
		IndexWriter indexWriter = new IndexWriter(FSDirectory.open(indexFile),
				config);
		indexWriter.commit();
		return indexWriter;
	}

	public int size() {
		return indexWriterMap.size();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append("indexRootDirectory", indexRootDirectory)
				.append("size", size())
				.append("indexWriter Set", indexWriterMap.keySet()).toString();
	}

	public void setIndexRootDirectory(String indexRootDirectory) {
		this.indexRootDirectory = indexRootDirectory;
	}

}
