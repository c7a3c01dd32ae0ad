/*
 * String constants for mode keys: a default, three versioned tv_shoufa modes, a parent-invite v1
 * mode and a test mode.
 */
package com.bravero.webser.commons.api.appinfo;

public class AIFConfig {
	//默认
	public static final String MOD_DEFAULT = "df";
	
	public static final String MOD_TV_SHOUFA_V1 = "tv_shoufa_v1";
	public static final String MOD_TV_SHOUFA_V2 = "tv_shoufa_v2";
	public static final String MOD_TV_SHOUFA_V3 = "tv_shoufa_v3";
	
	//宝宝成长邀请v1
	public static final String MOD_AINVITE_PARENT_V1 = "invite_parent_v1";
	// 内测
	public static final String MOD_TEST = "test";
	
}
