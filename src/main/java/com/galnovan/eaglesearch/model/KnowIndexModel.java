/*
 * Adds an info type and a keyword to IndexModel; QUESTION_ID and KEYWORD are field-name constants.
 */
package com.galnovan.eaglesearch.model;

public class KnowIndexModel extends IndexModel {
 public static final String  QUESTION_ID="QUESTION_ID";
 public static final String  KEYWORD="KEYWORD";
 private String infoType;
 private String keyword;
public String getInfoType() {
	return infoType;
}
public void setInfoType(String infoType) {
	this.infoType = infoType;
}
public String getKeyword() {
	return keyword;
}
public void setKeyword(String keyword) {
	this.keyword = keyword;
}
}
