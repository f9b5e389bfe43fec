/*
 * Contract for a pool with init and destroy calls that returns a Lucene IndexWriter for an index
 * directory name.
 */
package com.galnovan.eaglesearch.pool;

import org.apache.lucene.index.IndexWriter;

public interface IndexWriterPool {

	public void init();

	public void destroy();

	public int size();

	public String toString();

	public IndexWriter getIndexWriter(String indexDirName);

}
