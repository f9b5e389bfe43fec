/*
 * Contract for one searchable index type: adding, updating and deleting entries, text search,
 * lookup by id and a full rebuild.
 */
package com.galnovan.eaglesearch.interceptor;

import com.galnovan.eaglesearch.model.IndexModel;

import java.util.List;

public interface EaglesSearchInterface {
	public boolean addDocument(IndexModel model);

	public boolean updateDocument(IndexModel model);

	public List<IndexModel> searcher(String text);

	public boolean delDocuemnt(IndexModel model);
	public boolean delDocuemnt(String id);
	public IndexModel searcherForId(String id);
	public boolean reBuildIndex();

	public boolean deleteDocument();

	public boolean updateDocument();
}
