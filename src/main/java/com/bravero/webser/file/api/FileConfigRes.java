/*
 * Extends the common response with two lists, one of FileType entries and one of FarmData entries.
 */
package com.bravero.webser.file.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class FileConfigRes extends CommonRes {
	/**
	 * Both lists are declared as ArrayList rather than List, so the setters accept only ArrayList
	 * instances.
	 */
	private ArrayList<FileType> fileTypeList;
	private ArrayList<FarmData> farmDataList;
	
	public ArrayList<FileType> getFileTypeList() {
		return fileTypeList;
	}
	
	public void setFileTypeList(ArrayList<FileType> fileTypeList) {
		this.fileTypeList = fileTypeList;
	}

    public ArrayList<FarmData> getFarmDataList() {
        return farmDataList;
    }

    public void setFarmDataList(ArrayList<FarmData> farmDataList) {
        this.farmDataList = farmDataList;
    }
}
