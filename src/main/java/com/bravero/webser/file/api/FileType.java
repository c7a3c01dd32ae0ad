/*
 * Describes one file type with five plain nullable properties: an Integer type code, a file
 * extension, a thumbnail extension, and one content type string each for the file and its
 * thumbnail.
 */
package com.bravero.webser.file.api;

public class FileType {
	/**
	 * Boxed Integer, so it may be null, and comparing two codes needs equals rather than ==.
	 */
	private Integer fileType;	
	private String ext;
	private String thumbExt;
	private String fileContentType;
	private String thumbContentType;
	public Integer getFileType() {
		return fileType;
	}
	public void setFileType(Integer fileType) {
		this.fileType = fileType;
	}
	public String getExt() {
		return ext;
	}
	public void setExt(String ext) {
		this.ext = ext;
	}
	public String getThumbExt() {
		return thumbExt;
	}
	public void setThumbExt(String thumbExt) {
		this.thumbExt = thumbExt;
	}
	public String getFileContentType() {
		return fileContentType;
	}
	public void setFileContentType(String fileContentType) {
		this.fileContentType = fileContentType;
	}
	public String getThumbContentType() {
		return thumbContentType;
	}
	public void setThumbContentType(String thumbContentType) {
		this.thumbContentType = thumbContentType;
	}
}
