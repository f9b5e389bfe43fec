package com.galnovan.eaglesearch.pool;

import com.galnovan.eaglesearch.util.IndexResourceUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.FSDirectory;
import org.springframework.util.Assert;

public class StandardIndexReaderPool implements IndexReaderPool {

	private static final Logger LOG = Logger
			.getLogger(StandardIndexReaderPool.class);

	private static final int STALE_INDEXREADER_SURVIVAL_TIME = 5000;

	private String name = null;

	private String indexRootDirectory = null;

	private List<String> indexDirNameList = null;

	private final Map<String, IndexReader> indexReaderMap = new ConcurrentHashMap<String, IndexReader>();

	private final Map<Long, IndexReader> staleIndexReadersMap = new ConcurrentHashMap<Long, IndexReader>();

	public void setIndexDirNameList(List<String> indexDirNameList) {
		this.indexDirNameList = indexDirNameList;
	}

	public void init() {
		// Directories that are empty, missing or fail to open are skipped and opened lazily by
		// getIndexReader. A reader already held is refreshed, so the one it replaces is parked and
		// closed, not left open.
		for (String indexDirName : indexDirNameList) {
			try {
				IndexReader indexReader = indexReaderMap.containsKey(indexDirName) ? refreshIndexReader(
						indexDirName, indexReaderMap.get(indexDirName)) : createIndexReader(indexDirName);
				if (indexReader != null) {
					indexReaderMap.put(indexDirName, indexReader);
				}
			} catch (IOException ioe) {
			}

		}

	}

	public IndexReader getIndexReader(String indexDirName) {
		Assert.hasText(indexDirName, "this indexDirName must not be empty");
		IndexReader indexReader = indexReaderMap.get(indexDirName);
		if (indexReader != null) {
			return refreshIndexReader(indexDirName, indexReader);
		} else {
			// Double-checked under the map lock so two threads missing the same directory open
			// only one reader.
			synchronized (indexReaderMap) {
				if (!indexReaderMap.containsKey(indexDirName)) {
					try {
						indexReader = createIndexReader(indexDirName);
					} catch (CorruptIndexException cie) {
					} catch (IOException ioe) {
					}
					if (indexReader != null) {
						indexReaderMap.put(indexDirName, indexReader);
					}
				}
			}
		}

		// Returns null when the directory is empty, missing or could not be opened; the next call
		// tries again.
		return indexReaderMap.get(indexDirName);
	}

	/**
	 * Synchronized so concurrent refreshes cannot both reopen and park the same old reader: each
	 * reopens the reader the map holds now, not the one its caller fetched before.
	 */
	private synchronized IndexReader refreshIndexReader(String indexDirName,
			IndexReader indexReader) {

		try {
			indexReader = indexReaderMap.get(indexDirName);
			// Stale readers are only ever closed here, so they linger until the next refresh of
			// any directory.
			closeStaleIndexReaders(staleIndexReadersMap);
			// reopen returns the same instance when the index is unchanged, so only a different
			// instance is swapped in.
			IndexReader newIndexReader = indexReader.reopen();
			if (newIndexReader != indexReader) {
				// the replaced reader is closed later by closeStaleIndexReaders
				// The old reader is parked rather than closed at once, since callers may still be
				// searching it; it is closed after 5000 ms. The key is in nanoseconds, so two
				// readers parked in the same millisecond do not share it.
				staleIndexReadersMap.put(System.nanoTime(),
						indexReader);
				indexReaderMap.put(indexDirName, newIndexReader);
			}
		} catch (Exception ex) {
		}

		return indexReaderMap.get(indexDirName);
	}

	private void closeStaleIndexReaders(
			Map<Long, IndexReader> staleIndexReadersMap) {
		Iterator<Map.Entry<Long, IndexReader>> entryIterator = staleIndexReadersMap
				.entrySet().iterator();
		while (entryIterator.hasNext()) {
			Map.Entry<Long, IndexReader> entry = entryIterator.next();
			// An entry older than STALE_INDEXREADER_SURVIVAL_TIME is removed even when close
			// fails, so a failing reader is never retried.
			if ((System.nanoTime() - entry.getKey().longValue()) / 1000000 >= STALE_INDEXREADER_SURVIVAL_TIME) {
				try {
					entry.getValue().close();
				} catch (IOException e) {
				} finally {
					entryIterator.remove();
					LOG.debug("delete a stale IndexReader from pool,hashCode:"
							+ entry.getValue().hashCode());
				}
			}
		}
	}

	/**
	 * Stale readers still waiting in staleIndexReadersMap are not closed here.
	 */
	public void destroy() {
		Iterator<Map.Entry<String, IndexReader>> iterator = indexReaderMap
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, IndexReader> entry = iterator.next();
			IndexReader indexReader = entry.getValue();
			try {
				indexReader.close();
				indexReader = null;
			} catch (IOException e) {
			}
		}
		indexReaderMap.clear();
	}

	private IndexReader createIndexReader(String indexDirName)
			throws CorruptIndexException, IOException {
		File indexFile = new File(IndexResourceUtil.getDirPath(
				indexRootDirectory, indexDirName));
		// An empty index directory yields no reader instead of an open failure.
		if (IndexResourceUtil.isEmptyIndexDir(indexFile)) {
			return null;
		} else {
			if (indexFile.exists() && indexFile.isDirectory()) {
				return IndexReader.open(FSDirectory.open(indexFile));
			}
		}
		return null;
	}

	public int size() {
		return indexReaderMap.size();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).append("name", getName())
				.append("indexRootDirectory", indexRootDirectory)
				.append("size", size())
				.append("indexReader Set", indexReaderMap.keySet()).toString();
	}

	public String getName() {
		return name;
	}

	public void setIndexRootDirectory(String indexRootDirectory) {
		this.indexRootDirectory = indexRootDirectory;
	}

	public void setName(String name) {
		this.name = name;
	}

}
