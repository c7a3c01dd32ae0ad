/*
 * Request paths for fetching news and managing favorites, plus the publish-status codes for a news
 * item.
 */
package com.bravero.webser.news.api;

public class INews {
	public static final String APIPATH_NEWS_GET = "/news/get";
	public static final String APIPATH_FAVORITE_ADD = "/news/favorite/add";
	public static final String APIPATH_FAVORITE_GET = "/news/favorite/get";
	public static final String APIPATH_FAVORITE_DEL = "/news/favorite/del";
	
	/**
	 * Status codes in order: 0 waiting, 1 publishing, 2 published.
	 */
	public static final int NEWS_STATUS_PUBLISHING = 1;
	public static final int NEWS_STATUS_PUBLISHED = 2;
	public static final int NEWS_STATUS_WAITING_PUBLISH = 0;
}
