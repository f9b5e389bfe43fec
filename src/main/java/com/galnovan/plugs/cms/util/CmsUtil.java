/*
 * Returns a content item's body by id through a shared instance, or null when no item has that id.
 */
package com.galnovan.plugs.cms.util;

import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.plugs.cms.dao.CmsInfoDAO;
import com.galnovan.plugs.cms.model.IworkCmsContent;

public class CmsUtil {

	private static final CmsUtil instance = new CmsUtil();

	public static CmsUtil getInstance() {
		return instance;
	}

	/**
	 * 资讯正文，资讯不存在时为 null
	 */
	public String getCmsContent(Long id) {
		// The DAO bean is looked up on every call, so the Spring context must already be running
		// before this method is first used.
		IworkCmsContent model = ((CmsInfoDAO) SpringBeanUtil.getBean("cmsInfoDAO")).getModel(id);
		return model == null ? null : model.getBody();
	}
}
