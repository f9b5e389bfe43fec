/*
 * Lists a directory's documents through KMDocDAO and turns one IworkKmDoc into a KMIndexModel for
 * the knowledge search engine that EaglesSearchFactory returns for the KM index type.
 */
package com.galnovan.km.document.service;

import com.galnovan.eaglesearch.constant.EaglesSearchConstant;
import com.galnovan.eaglesearch.factory.EaglesSearchFactory;
import com.galnovan.eaglesearch.impl.EaglesSearchKnowledgeMeagementImpl;
import com.galnovan.eaglesearch.model.KMIndexModel;
import com.galnovan.km.document.dao.KMDocDAO;
import com.galnovan.km.document.model.IworkKmDoc;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class KMDocService {

	/**
	 * Injected through setKmDocDAO; getDocList throws NullPointerException until it is set.
	 */
	private KMDocDAO kmDocDAO;

	public List<IworkKmDoc> getDocList(Long directoryId) {
		return kmDocDAO.getDocList(directoryId);
	}

	/**
	 * 为文档建立索引，已存在则更新；空字段按空文本写入
	 */
	public boolean addIndex(Long id, IworkKmDoc doc) {
		KMIndexModel model = new KMIndexModel();
		// The id argument, not doc.getId(), becomes the index id, so the two must agree.
		model.setId(String.valueOf(id));
		model.setType(EaglesSearchConstant.EAGLES_SEARCH_TYPE_KM_INDEX);
		model.setTitle(StringUtils.defaultString(doc.getDocname()));
		model.setDocname(model.getTitle());
		model.setContent(StringUtils.defaultString(doc.getContent()));
		model.setKeyword(StringUtils.defaultString(doc.getKeyword()));
		model.setMemo(StringUtils.defaultString(doc.getMemo()));
		model.setDocenum(StringUtils.defaultString(doc.getDocenum()));
		model.setDoctype(doc.getDoctype());
		// The cast needs the factory to return this engine class for the KM type; any other class
		// throws ClassCastException.
		EaglesSearchKnowledgeMeagementImpl kmSearch = (EaglesSearchKnowledgeMeagementImpl) EaglesSearchFactory
				.getEaglesSearcherImpl(EaglesSearchConstant.EAGLES_SEARCH_TYPE_KM_INDEX);
		return kmSearch.addDocument(model);
	}

	public void setKmDocDAO(KMDocDAO kmDocDAO) {
		this.kmDocDAO = kmDocDAO;
	}
}
