package com.galnovan.eaglesearch.model;

import java.util.HashMap;

/**
 * One entry of an index and the base of every search result; type, title and content hold the
 * HTML that the engines build.
 */
@SuppressWarnings("rawtypes")
public class IndexModel {
	/**
	 * Text id. KMDocService stores the document's numeric id through String.valueOf, for example
	 * 42 becomes "42".
	 */
	private String id;
	private String type;
	private String title;
	private String content;
	/**
	 * Extra fields, each written to the index under its key.
	 */
	private HashMap params;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * May be null, because nothing in this class creates the map.
	 */
	public HashMap getParams() {
		return params;
	}
	public void setParams(HashMap params) {
		this.params = params;
	}
}
