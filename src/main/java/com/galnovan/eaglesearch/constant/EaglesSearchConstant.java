/*
 * String keys that name each kind of search index. They are compared with the type values read
 * from the search configuration and passed to the factory, for example FORMINDEX for form data.
 */
package com.galnovan.eaglesearch.constant;

public class EaglesSearchConstant {
	/**
	 * 表单数据索引
	 */
	public static final String EAGLES_SEARCH_TYPE_FORMDATA_INDEX = "FORMINDEX";
	
	/**
	 * 公文索引
	 */
	public static final String EAGLES_SEARCH_TYPE_KM_INDEX = "KMINDEX";
	/**
	 * 信息发布索引
	 */
	public static final String EAGLES_SEARCH_TYPE_KNOW_INDEX = "KNOWINDEX";
	/**
	 * 信息投递索引
	 */
	public static final String EAGLES_SEARCH_TYPE_INFO_INDEX = "INFOINDEX";
	/**
	 * 邮件索引
	 */
	public static final String EAGLES_SEARCH_TYPE_EMAIL_INDEX = "EMAIL";
	/**
	 * 用户通讯录
	 */
	public static final String EAGLES_SEARCH_TYPE_ORGINFO_INDEX = "ORGINFO";
	/**
	 * 系统导航
	 */
	public static final String EAGLES_SEARCH_TYPE_NAV_INDEX = "SYSNAV";
	
	/**
	 * Key named ALL, with no description of its own here.
	 */
	public static final String EAGLES_SEARCH_TYPE_ALL_INDEX="ALL";
}
