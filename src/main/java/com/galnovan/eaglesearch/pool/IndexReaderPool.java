/*
 * Contract for a pool with init and destroy calls that returns a Lucene IndexReader for an index
 * directory name.
 */
package com.galnovan.eaglesearch.pool;

import org.apache.lucene.index.IndexReader;

public interface IndexReaderPool {

	public void init();

	public void destroy();

	public int size();

	public String toString();

	public IndexReader getIndexReader(String indexDirName);

}
