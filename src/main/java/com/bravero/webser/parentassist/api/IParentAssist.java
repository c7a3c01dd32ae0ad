/*
 * Declares the parent-assist endpoint paths, a result code and the task status values as
 * constants, with no methods. The three status values are 0, 1 and 2.
 */
package com.bravero.webser.parentassist.api;

public class IParentAssist {
	public static final String APIPATH_PARENT_ASSIST_ITEM_GET = "/parent/assist/item/get";
	
	public static final String APIPATH_PARENT_TASKID_LIST_GET = "/parent/task/list/get";

	public static final String APIPATH_PARENT_OPT_TASK_GET = "/parent/assist/opt/task/get";

	public static final String APIPATH_PARENT_OPT_TIPS_GET = "/parent/assist/opt/tips/get";

	public static final String APIPATH_PARENT_ASSIST_OPT_PREVIEW_GET = "/parent/assist/opt/item/preview/get";
	
	public static final String APIPATH_PARENT_TASK_COMPLETED_GET = "/parent/task/completed/get";
	
	/**
	 * Reset and completed share the "/parent/task/status/" prefix and differ only in the final
	 * segment.
	 */
	public static final String APIPATH_PARENT_TASK_RESET = "/parent/task/status/reset";
	
	public static final String APIPATH_PARENT_TASK_COMPLETED = "/parent/task/status/completed";

	/**
	 * Result code for a missing task, kept apart from 13001 in IContentOperator.
	 */
	public static final int RES_PARENT_TASK_NOT_EXISTED = 11001;
	//任务状态：普通任务
	public static final int TASK_STATUS_NORMAL = 0;
	//任务状态：已完成任务
	public static final int TASK_STATUS_COMPLETED = 1;
	//任务状态：删除任务
	public static final int TASK_STATUS_DROP = 2;
}
