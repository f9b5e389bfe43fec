package com.galnovan.app.conf;

import java.util.ArrayList;
import java.util.List;

/**
 * Server settings, filled from WEB-INF/server-config.xml by ServerConfigParser at start-up.
 */
public class SystemConfig {

	/**
	 * 全文检索配置
	 */
	public static FullSearchConf _fullSearchConf = new FullSearchConf();

	/**
	 * 超级管理员帐号
	 */
	public static List<String> _superManagerList = new ArrayList<String>();

	/**
	 * Holds the index root path, set once by ServerConfigParser.parse from the trimmed
	 * index-root-dir text.
	 */
	public static class FullSearchConf {
		/**
		 * 索引根目录，%WEB_HOME% 为应用目录
		 */
		private String indexRootDirPath;
		public String getIndexRootDirPath() {
			return indexRootDirPath;
		}
		public void setIndexRootDirPath(String indexRootDirPath) {
			this.indexRootDirPath = indexRootDirPath;
		}
	}
}
