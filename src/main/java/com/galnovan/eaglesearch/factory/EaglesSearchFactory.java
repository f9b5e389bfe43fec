/*
 * Builds full-text search implementations from eagles-search-config.xml, which is read from the
 * directory above the classpath root. It also holds one reader pool and one writer pool that every
 * implementation shares. reloadEaglesSearch is the only public way to fill this static state, and
 * it must run before getEaglesSearcherImpl. Each reload parses the file into a map keyed by type
 * and a map keyed by position. It then points both pools at the configured index root, with one
 * subdirectory name per type. Every getEaglesSearcherImpl call creates a new instance through the
 * stored constructor.
 */
package com.galnovan.eaglesearch.factory;

import com.galnovan.app.conf.ServerConfigParser;
import com.galnovan.app.conf.SystemConfig;
import com.galnovan.commons.ClassReflect;
import com.galnovan.eaglesearch.interceptor.EaglesSearchInterface;
import com.galnovan.eaglesearch.model.EaglesSearchConfModel;
import com.galnovan.eaglesearch.pool.IndexReaderPool;
import com.galnovan.eaglesearch.pool.IndexWriterPool;
import com.galnovan.eaglesearch.pool.StandardIndexReaderPool;
import com.galnovan.eaglesearch.pool.StandardIndexWriterPool;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class EaglesSearchFactory {
	
	/**
	 * 编码查询引擎列表
	 */
	private static HashMap _eaglesSearchList = null;

	/**
	 * 排序查询引擎列表
	 */
	private static HashMap _eaglesSearchSortList = null;
	
	private static StandardIndexReaderPool indexReaderPool;
	private static StandardIndexWriterPool indexWriterPool;
	
	
	/**
	 * @Function : getEaglesSearcherImpl
	 * @Description : 得到实体的判别码，返回EaglesSearchInterface接口，具体为什么实体
	 * 	该参数在eagles-search-config中定义
	 *
	 * @param type
	 * @return EaglesSearchInterface
	 */
	public static EaglesSearchInterface getEaglesSearcherImpl(String type){
		EaglesSearchInterface eaglesSearch = null;
		// Needs _eaglesSearchList to be filled by loadEaglesSearch first. An unknown type returns
		// null.
		EaglesSearchConfModel eaglesSearchModel = (EaglesSearchConfModel) _eaglesSearchList.get(type);
		if (eaglesSearchModel != null) {
			Constructor cons = null;
			try {
				cons = eaglesSearchModel.getCons();
				if (cons == null) {
					return eaglesSearch;
				}
				// The argument order must match parameterTypes in loadEaglesSearch: reader pool,
				// writer pool, type.
				Object[] params = {indexReaderPool,indexWriterPool,type};
				eaglesSearch = (EaglesSearchInterface) cons.newInstance(params);
			} catch (Exception e) {
				// If construction fails, the error is printed and null is returned.
				e.printStackTrace(System.err);
			}
		} else {
			return eaglesSearch;
		}
		return eaglesSearch;
	}
	
	/**
	 * @Function : reloadEaglesSearch
	 * @Description : 重新加载
	 *
	 */
	public static void reloadEaglesSearch() {
		loadEaglesSearch();
	}
	
	/**
	 * @Function : getEaglesSearchList
	 * @Description : 获取所有EaglesSearch实现类配置列表,返回线HashMap,
	 * 	该参数在eagles-search-config中定义
	 *
	 * @return
	 */
	public static HashMap getEaglesSearchList() {
		return _eaglesSearchList;
	}
	
	/**
	 * @Function : getEaglesSearchSortList
	 * @Description : 获取排序后的实现类配置列表,返回线HashMap,
	 * 	该参数在eagles-search-config中定义
	 *
	 * @return
	 */
	public static HashMap getEaglesSearchSortList() {
		return _eaglesSearchSortList;
	}
	
	
	/**
	 * @Function : initEaglesSearch
	 * @Description : 初始化Eagles查询引擎配置
	 *
	 */
	private static void initEaglesSearch() {
		// The install home is taken as two levels above the classpath root, e.g.
		// /app/WEB-INF/classes gives /app; URL-encoded spaces are decoded, as for the config file.
		String iwork_home = new File(new File(ServerConfigParser.class.getResource("/").getPath()).getParent()).getParent().replace("%20", " ");
		String indexRootDirPath = null;
		// The directory names follow the map's insertion order, one esType per entry. When the map
		// is null, both pools get a null list.
		HashMap eaglesList = getEaglesSearchList();
		List<String> indexDirNameList = null;
		if(eaglesList!=null){
			indexDirNameList = new ArrayList<String>();
			Iterator iterator = eaglesList.entrySet().iterator(); 
			while (iterator.hasNext()) { 
				Map.Entry entry = (Map.Entry) iterator.next(); 
				EaglesSearchConfModel eaglesSearchModel = (EaglesSearchConfModel) entry
				.getValue();
				indexDirNameList.add(eaglesSearchModel.getEsType());
			}
		}
		// The %WEB_HOME% placeholder is swapped for the install home. For example,
		// "%WEB_HOME%/index" with home /app becomes "/app/index".
		indexRootDirPath = SystemConfig._fullSearchConf.getIndexRootDirPath();
		if(indexRootDirPath != null){
			indexRootDirPath = indexRootDirPath.replace("%WEB_HOME%", iwork_home);
		}
		indexReaderPool.setIndexRootDirectory(indexRootDirPath);
		indexWriterPool.setIndexRootDirectory(indexRootDirPath);
		indexReaderPool.setIndexDirNameList(indexDirNameList);
		indexWriterPool.setIndexDirNameList(indexDirNameList);
		// Both pools are given their root and directory list before init is called.
		indexWriterPool.init();
		indexReaderPool.init();
	}
	
	/**
	 * @Function : loadEaglesSearch
	 * @Description : 加载EaglesSearch实现类列表，
	 * 	该参数在eagles-search-config中定义
	 *
	 */
	private static void loadEaglesSearch() {

		// Fresh maps and pools replace any earlier ones, so a reload drops previous entries.
		_eaglesSearchList = new LinkedHashMap();
		_eaglesSearchSortList = new LinkedHashMap();
		indexReaderPool = new StandardIndexReaderPool();
		indexWriterPool = new StandardIndexWriterPool();
		// Every implementation class must declare a constructor with this exact signature.
		Class[] parameterTypes = {IndexReaderPool.class,IndexWriterPool.class,String.class};
		String xml = "eagles-search-config.xml";
		String filePath = ServerConfigParser.class.getResource("/").getPath();
		String web_inf_Path = new File(filePath).getParent();
		web_inf_Path = web_inf_Path.replace("%20", " ");
		// The file sits beside the classpath root. For example, /app/WEB-INF/classes resolves to
		// /app/WEB-INF/eagles-search-config.xml.
		File file = new File(web_inf_Path + File.separator + xml);
		SAXReader saxreader = new SAXReader();
		try {
			// 禁止解析外部实体
			try {
				saxreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxreader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Exception fe) {
				// If setting a feature fails, the error is printed and parsing still goes ahead.
				fe.printStackTrace(System.err);
			}
			Document doc = saxreader.read(file);
			Iterator it = doc.getRootElement().elementIterator("eagles-item");
			while (it.hasNext()) {
				Element element = (Element) it.next();
				if ( element.getName().equals("eagles-item")) {
					Iterator iit = element.elementIterator();
					EaglesSearchConfModel eaglesSearchModel = new EaglesSearchConfModel();
					// Only the id, title, implements-class and type children are read. If a child
					// repeats, the later one wins.
					while (iit.hasNext()) {
						Element ielement = (Element) iit.next();
						if (ielement.getName().equals("id")) {
							eaglesSearchModel.setId(ielement.getText());
						}
						if (ielement.getName().equals("title")) {
							eaglesSearchModel.setTitle(ielement.getText());
						}
						if (ielement.getName().equals("implements-class")) {
							eaglesSearchModel.setClassName(ielement.getText());
						}
						
						if (ielement.getName().equals("type")) {
							eaglesSearchModel.setEsType(ielement.getText());
						}	
					}
					Constructor cons = null;
					try {
						// Lookup errors are printed and cons stays null, so the item is left out
						// below.
						cons = ClassReflect.getConstructor(eaglesSearchModel.getClassName(),parameterTypes);
					} catch (ClassNotFoundException ce) {
						System.err.println("ERROR:>>未定义的全文检索引擎配置！["+ eaglesSearchModel.getClassName() + "]");
						ce.printStackTrace(System.err);
					} catch (NoSuchMethodException ne){
						System.err.println("ERROR:>>全文检索引擎配置！["	+ eaglesSearchModel.getClassName() + "]构造方法不匹配!");
						ne.printStackTrace(System.err);
					}catch (Exception e) {
						e.printStackTrace(System.err);
					}
					eaglesSearchModel.setCons(cons);
					// Duplicate types overwrite the earlier entry in the type map, but the sort
					// map adds a new entry keyed by its own next position, so no earlier item is
					// replaced.
					if(cons != null && !eaglesSearchModel.getClassName().equals("")){
						_eaglesSearchList.put(eaglesSearchModel.getEsType(), eaglesSearchModel);
						// Keys are 1-based positions among accepted items, so the first accepted
						// item gets key 1.
						_eaglesSearchSortList.put(new Integer(_eaglesSearchSortList.size() + 1), eaglesSearchModel);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		// Runs even when reading or parsing failed. The pools are then set up with whatever
		// entries were collected.
		initEaglesSearch();
	}

	public static IndexReaderPool getIndexReaderPool() {
		return indexReaderPool;
	}

	
	public static IndexWriterPool getIndexWriterPool() {
		return indexWriterPool;
	}
}
