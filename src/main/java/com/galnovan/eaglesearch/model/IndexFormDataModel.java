/*
 * Holds workflow form data for the search index on top of IndexModel: process instance, task and
 * execution ids, owner, assignee, creator, creation date, and activity, step and form ids with the
 * step name. The FORM_DATA_* constants are field-name strings. Most of them match a property name
 * here, while the last four use upper-case text, and each is reached through the class rather than
 * an instance.
 */
package com.galnovan.eaglesearch.model;

import java.util.Date;

public class IndexFormDataModel extends IndexModel {
	public static final String FORM_DATA_INSTANCEID="instanceId";
	public static final String FORM_DATA_TASKID="taskId";
	public static final String FORM_DATA_EXCUTEID="excuteId";
	public static final String FORM_DATA_OWNER="owner";
	public static final String FORM_DATA_ASSIGNEE="assignee";
	public static final String FORM_DATA_CREATEDATE="createDate";
	public static final String FORM_DATA_CREATEUSER="createUser";
	public static final String FORM_DATA_STEPNAME="stepName";
	public static final String FORM_DATA_ACT_DEF_ID="ACT_DEF_ID";
	/**
	 * PRO_DEF_ID has a constant here but no matching field or accessor in this class.
	 */
	public static final String FORM_DATA_PRO_DEF_ID="PRO_DEF_ID";
	public static final String FORM_DATA_ACT_DEFSTEP_ID="ACT_DEFSTEP_ID";
	public static final String FORM_DATA_STEP_FORMID="STEP_FORMID";
	private String instanceId;
	private String taskId;
	private String excuteId;
	/**
	 * createDate is the only property that is not a String; it holds a java.util.Date.
	 */
	private Date createDate;
	private String createUser;
	private String owner;
	private String assignee;
	private String actDefId;
	private String actDefStepId;
	private String stepFormId;
	private String stepName;
	public String getInstanceId() {
		return instanceId;
	}
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getExcuteId() {
		return excuteId;
	}
	public void setExcuteId(String excuteId) {
		this.excuteId = excuteId;
	}
	
	/**
	 * Returns the stored Date object itself, so a caller that changes it also changes this model.
	 */
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getActDefId() {
		return actDefId;
	}
	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}
	public String getActDefStepId() {
		return actDefStepId;
	}
	public void setActDefStepId(String actDefStepId) {
		this.actDefStepId = actDefStepId;
	}
	public String getStepFormId() {
		return stepFormId;
	}
	public void setStepFormId(String stepFormId) {
		this.stepFormId = stepFormId;
	}
	public String getAssignee() {
		return assignee;
	}
	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}
	public String getStepName() {
		return stepName;
	}
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
}
