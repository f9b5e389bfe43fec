/*
 * Decides whether the current user may view a process form. It grants access only if that user was
 * the assignee of at least one historic activity in the given Activiti process instance.
 */
package com.galnovan.eaglesearch.filter;

import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;

import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.history.HistoricActivityInstance;

public class EaglesSearchFormFilter {
	private String userid;
	private static ProcessEngine processEngine ;
	public boolean getVisitpurview(String processDefinitionId,String processInstanceId){
		boolean isVisit = false;
		// The user id is read once for each filter object and reused on later calls.
		if(this.userid==null){
			userid = UserContextUtil.getInstance().getCurrentUserId();
		}
		if(processEngine==null){
			// The process engine is fetched from Spring once and then shared through the static
			// field.
			processEngine =(ProcessEngine)SpringBeanUtil.getBean("processEngine");
		} 
		HistoryService history = processEngine.getHistoryService();
		List<HistoricActivityInstance> historicList = history.createHistoricActivityInstanceQuery()
				.processDefinitionId(processDefinitionId).processInstanceId(processInstanceId).list();
		for(HistoricActivityInstance hai:historicList){
			String userid = hai.getAssignee();
			// The local userid is the activity's assignee and shadows the field. Null assignees
			// never match, and an empty history returns false.
			if(userid!=null&&userid.equals(this.userid)){
				isVisit = true;
				break;
			}
		}
		return isVisit;
	}
}
