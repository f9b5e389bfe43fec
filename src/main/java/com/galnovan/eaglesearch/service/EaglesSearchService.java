/*
 * Routes index rebuilds and searches to per-type searcher implementations that EaglesSearchFactory
 * looks up by a type key, and lists the registered search configurations. Every search first
 * records a log entry with the current user's id, name and IP through the injected DAO, so
 * setEaglesSearchDAO must be called before doSearch. The all-index type fans out to every
 * registered key and merges the results.
 */
package com.galnovan.eaglesearch.service;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.eaglesearch.constant.EaglesSearchConstant;
import com.galnovan.eaglesearch.dao.EaglesSearchDAO;
import com.galnovan.eaglesearch.factory.EaglesSearchFactory;
import com.galnovan.eaglesearch.interceptor.EaglesSearchInterface;
import com.galnovan.eaglesearch.model.EaglesSearchConfModel;
import com.galnovan.eaglesearch.model.IndexModel;
import com.galnovan.eaglesearch.model.SysEaglesSearchLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EaglesSearchService {
	
	

	private EaglesSearchDAO eaglesSearchDAO;



	

	/**
	 * 重建索引
	 */
	
	public  boolean doRebuildIndex(String typeKey){
		// Stays false when the factory returns no implementation for typeKey.
		boolean flag=false;
		EaglesSearchInterface eaglesSearch=null;
		  
		  
	      eaglesSearch=EaglesSearchFactory.getEaglesSearcherImpl(typeKey);
	      if(eaglesSearch!=null){
	    	  flag=eaglesSearch.reBuildIndex();
	      }
	      
	      
         return flag;
	}

	public List<EaglesSearchConfModel> getEaglesSearchTabList(){
		// Null configuration values are dropped, and the list follows the HashMap's iteration
		// order, which is unspecified.
		List<EaglesSearchConfModel> list=new ArrayList<EaglesSearchConfModel>();
		///获取以键值对形式存在的配置信息
		HashMap hash=EaglesSearchFactory.getEaglesSearchList();
		   Iterator iterator=hash.entrySet().iterator();
		   while (iterator.hasNext()) {   
		    Map.Entry<String, EaglesSearchConfModel> entry = (Map.Entry) iterator.next(); 
		    EaglesSearchConfModel model=entry.getValue();
		    if(model!=null){
		    	list.add(model);
		    }
		   }
		return list;
	}

	/**
	 * 索引查询
	 */
	public  List<IndexModel> doSearch(String searchType,String searchTxt) {
		// Stays null when searchTxt is null (nothing is logged then) or when a single type has no
		// implementation; the all-index path returns a list, possibly empty.
		List<IndexModel> list=null;
		if(searchTxt!=null){
			// searchType must be non-null; an empty value selects every index, and upper-casing
			// after that default means the type is compared and logged in upper case.
			if(searchType.equals(""))
				searchType=EaglesSearchConstant.EAGLES_SEARCH_TYPE_ALL_INDEX;
			  searchType=searchType.toUpperCase();
			  // Logged before searching, so a query is recorded even when no implementation
			  // matches the type.
			  addSearchLog(searchTxt,searchType);
			   EaglesSearchInterface eaglesSearch=null;
			   if(searchType.equals(EaglesSearchConstant.EAGLES_SEARCH_TYPE_ALL_INDEX)){
				  
				   list=new ArrayList<IndexModel> (); 
				   HashMap hashlist=EaglesSearchFactory.getEaglesSearchList();
				      Iterator iterator=hashlist.entrySet().iterator();
					   while (iterator.hasNext()) {   
					    Map.Entry<String, EaglesSearchConfModel> entry = (Map.Entry) iterator.next(); 
					    eaglesSearch=EaglesSearchFactory.getEaglesSearcherImpl(entry.getKey());
					    if(eaglesSearch!=null){
					    	// Results are appended in map iteration order; a searcher that returns
					    	// null contributes nothing.
					    	List<IndexModel> temp_list=eaglesSearch.searcher(searchTxt);
					    	if(temp_list!=null){
				    		   list.addAll(temp_list);
				    	   }
					    }
					    
					   }
					   return list;
			   }
			   
			     eaglesSearch=EaglesSearchFactory.getEaglesSearcherImpl(searchType);
			   if(eaglesSearch!=null){
			    list=eaglesSearch.searcher(searchTxt);	
			   }
		}
		
		
		 return list;
	}
	/**
	 * 增加索引查询日志
	 */
	private  void addSearchLog(String searchTxt,String type){
		// Needs a current user context.
		UserContext uc=UserContextUtil.getInstance().getCurrentUserContext();
		   SysEaglesSearchLog log=new SysEaglesSearchLog();
		   log.setKetText(searchTxt);
		   log.setDatetime(new Date());
		   log.setType(type);
		   log.setUserid(uc.get_userModel().getUserid());
		   log.setUsername(uc.get_userModel().getUsername());
		   log.setIpAddress(uc.get_userIp());
		   // Any exception from the DAO propagates out of doSearch before any index is searched.
		   eaglesSearchDAO.addSearchLog(log);
	}


	public void setEaglesSearchDAO(EaglesSearchDAO eaglesSearchDAO) {
		this.eaglesSearchDAO = eaglesSearchDAO;
	}

}
