/*
 * Request path constants for the feedback query, reply and detail endpoints under the opt prefix.
 */
package com.bravero.webser.feedback.api;

public class IFeedback {
	//拉取反馈列表
	public static final String APIPATH_FEEDBACK_OPT_QUERY = "/opt/feedback/query";
	public static final String APIPATH_FEEDBACK_OPT_REPLY = "/opt/feedback/reply";
	public static final String APIPATH_FEEDBACK_OPT_DETAIL = "/opt/feedback/detail";
}
