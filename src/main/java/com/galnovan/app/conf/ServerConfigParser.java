/*
 * Reads server-config.xml from the folder above the classpath root and copies its values into
 * SystemConfig's static fields. parse must run before SecurityUtil.isSuperManager reads the
 * super-manager list.
 */
package com.galnovan.app.conf;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Reads WEB-INF/server-config.xml, the parent folder of the classes root, into SystemConfig.
 */
@SuppressWarnings("rawtypes")
public class ServerConfigParser {

	public void parse() throws Exception {
		String web_inf_Path = new File(ServerConfigParser.class.getResource("/").getPath()).getParent();
		// The resource path comes back URL-encoded, so a space arrives as %20; only that one
		// escape is undone before the path is handed to File.
		web_inf_Path = web_inf_Path.replace("%20", " ");
		SAXReader saxreader = new SAXReader();
		// 禁止解析外部实体
		saxreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = saxreader.read(new File(web_inf_Path + File.separator + "server-config.xml"));
		Element root = doc.getRootElement();
		SystemConfig._fullSearchConf.setIndexRootDirPath(root.elementTextTrim("index-root-dir"));
		List<String> superManagerList = new ArrayList<String>();
		Iterator it = root.elementIterator("super-manager");
		while (it.hasNext()) {
			superManagerList.add(((Element) it.next()).getTextTrim());
		}
		// A fresh list replaces the old one instead of being appended to, so calling parse again
		// does not duplicate entries.
		SystemConfig._superManagerList = superManagerList;
	}
}
