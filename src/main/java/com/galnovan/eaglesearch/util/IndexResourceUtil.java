/*
 * Static helpers that build an index directory path from a root and a name, and test whether such
 * a path exists on disk.
 */
package com.galnovan.eaglesearch.util;

import java.io.File;

public class IndexResourceUtil {
	
	public static String  getDirPath(String indexRootDirectory,String indexDirName){
		
		// Joins with the platform separator, e.g. root "idx" and name "news" give idx/news on
		// Unix; a trailing separator on the root is kept, doubling it.
		return indexRootDirectory+File.separator+indexDirName;
	}
	/**
	 * 判断索引目录是否不存在
	 * @param file
	 * @return 目录不存在时返回true
	 */
	public static boolean isEmptyIndexDir(File file){
		  boolean flag=true;
		  if(file.exists()){
			  flag=false;
		   }else{
			  flag=true; 
		   }
		  return flag;
	   }
	/**
	 * 判断索引目录是否存在
	 * @param indexDirPath
	 * @return 目录存在时返回true
	 */
	public static boolean isEmptyIndexDir(String indexDirPath){
		  boolean flag=false;
		  File file =new File(indexDirPath);
		  if(file.exists()){
			  flag=true;
		   }
		  return flag;
	   }
	
}
