/*
 * Struts action for the full-text search pages, where request values reach the fields through the
 * setters before a method runs. Listing, searching and rebuilding go through the injected
 * EaglesSearchService. Index creation and update go through an implementation that
 * EaglesSearchFactory builds for the form-data type. Page methods return the result name
 * "success". doReBuildIndex instead writes "success" or "error" straight to the response.
 */
package com.galnovan.eaglesearch.action;

import com.galnovan.core.util.ResponseUtil;
import com.galnovan.eaglesearch.constant.EaglesSearchConstant;
import com.galnovan.eaglesearch.factory.EaglesSearchFactory;
import com.galnovan.eaglesearch.interceptor.EaglesSearchInterface;
import com.galnovan.eaglesearch.model.EaglesSearchConfModel;
import com.galnovan.eaglesearch.model.IndexModel;
import com.galnovan.eaglesearch.service.EaglesSearchService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

@SuppressWarnings("rawtypes")
public class EaglesSearchAction extends ActionSupport {

	private EaglesSearchService eaglesSearchService;
	private String searcherTxt;
	private List<EaglesSearchConfModel> typeList;
	private String searchType;
	private String indexType;
	private List<IndexModel> resultList;
	
	/**
	 * @Function : manageIndex
	 * @Description : 管理索引
	 *
	 * @return
	 */
	public String manageIndex(){
		// Loads the configured index types so the management view can list them.
		typeList = eaglesSearchService.getEaglesSearchTabList();
		return "success";
	}
	
	/**
	 * @Function : doReBuildIndex
	 * @Description : 重建索引
	 *
	 */
	public void doReBuildIndex(){
		// With no indexType in the request, "error" is written and the service is never called.
		if(indexType!=null){
			// The service's boolean result picks the text written: true gives "success" and false
			// gives "error".
			boolean flag = eaglesSearchService.doRebuildIndex(indexType);
			if(flag){
				ResponseUtil.write("success");
			}else{
				ResponseUtil.write("error");
			}
		}else{
			ResponseUtil.write("error");
		}
	}
	

	public String index(){
		setTypeList(eaglesSearchService.getEaglesSearchTabList());
		return "success";
	}
	
	/**
	 * 
	 * @Function : doSearch
	 * @Description : 搜索
	 *
	 * @return
	 */
	public String doSearch(){
		// A search runs only when both the type and the text arrive. Otherwise resultList keeps
		// its current value, which is null unless set earlier.
		if(searchType!=null&&searcherTxt!=null){
			resultList = eaglesSearchService.doSearch(searchType,searcherTxt);
		}
		// Runs whether or not a search ran, so the page can always show the type list.
		setTypeList(eaglesSearchService.getEaglesSearchTabList());
		return "success";
	}
	
	/**
	 * 
	 * @Function : createIndex
	 * @Description : 建立索引
	 *
	 * @return
	 */
	public String createIndex(){
		// The factory returns null when FORMINDEX is not configured or its class failed to load,
		// and then nothing is called.
		EaglesSearchInterface esfdi = EaglesSearchFactory.getEaglesSearcherImpl(
				EaglesSearchConstant.EAGLES_SEARCH_TYPE_FORMDATA_INDEX);
		if(esfdi!=null){
			esfdi.addDocument(null);
		}
		return "success";
	}
	
	/**
	 * 
	 * @Function : updateIndex
	 * @Description : 更新索引
	 *
	 * @return
	 */
	public String updateIndex(){
		// As in createIndex, a null factory result skips the call, and updateDocument is passed
		// null.
		EaglesSearchInterface esfdi = EaglesSearchFactory.getEaglesSearcherImpl(
				EaglesSearchConstant.EAGLES_SEARCH_TYPE_FORMDATA_INDEX);
		if(esfdi!=null){
			esfdi.updateDocument(null);
		}
		return "success";
	}
	
	public EaglesSearchService getEaglesSearchService() {
		return eaglesSearchService;
	}
	public void setEaglesSearchService(EaglesSearchService eaglesSearchService) {
		this.eaglesSearchService = eaglesSearchService;
	}
	public String getSearcherTxt() {
		return searcherTxt;
	}
	public void setSearcherTxt(String searcherTxt) {
		this.searcherTxt = searcherTxt;
	}

	public List<EaglesSearchConfModel> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<EaglesSearchConfModel> typeList) {
		this.typeList = typeList;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public List<IndexModel> getResultList() {
		return resultList;
	}

	public void setResultList(List<IndexModel> resultList) {
		this.resultList = resultList;
	}

	public String getIndexType() {
		return indexType;
	}

	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}
	
}
