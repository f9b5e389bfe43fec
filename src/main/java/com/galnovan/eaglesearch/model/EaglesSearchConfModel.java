/*
 * Holds one search engine's settings: id, title, engine class name, search type and a resolved
 * constructor. Keeping the constructor lets callers create engine instances without looking the
 * class up again.
 */
package com.galnovan.eaglesearch.model;

import java.lang.reflect.Constructor;

/**
 * One eagles-item of eagles-search-config.xml, with the constructor of its engine class.
 */
@SuppressWarnings("rawtypes")
public class EaglesSearchConfModel {
	private String id;
	private String title;
	private String className;
	private String esType;
	private Constructor cons;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getEsType() {
		return esType;
	}
	public void setEsType(String esType) {
		this.esType = esType;
	}
	/**
	 * Null until setCons is called; nothing here resolves className.
	 */
	public Constructor getCons() {
		return cons;
	}
	public void setCons(Constructor cons) {
		this.cons = cons;
	}
}
