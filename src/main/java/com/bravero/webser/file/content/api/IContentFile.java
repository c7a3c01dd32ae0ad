/*
 * Holds only the request path constants for content file upload and retrieval.
 */
package com.bravero.webser.file.content.api;

public interface IContentFile {
	//自定义文件上传
	public static final String APIPATH_CONTENT_FILE_UPLOAD = "/file/content/upload";
	public static final String APIPATH_CONTENT_FILE_GET = "/file/content/get";
}
