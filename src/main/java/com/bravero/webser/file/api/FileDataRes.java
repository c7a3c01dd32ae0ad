/*
 * Carries the common reply fields from CommonRes plus one FileData value, which stays null until
 * setFileData is called.
 */
package com.bravero.webser.file.api;

import com.bravero.webser.commons.api.CommonRes;

/**
 * Reply to a file upload or file look-up: the common result fields plus the file's data.
 */
public class FileDataRes extends CommonRes {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept by reference: the getter hands back the same FileData object the setter was given, with
	 * no copy.
	 */
	private FileData fileData;

	public FileData getFileData() {
		return fileData;
	}
	public void setFileData(FileData fileData) {
		this.fileData = fileData;
	}
}
