/*
 * Holds one farm's id, URL, scope code and list of cached sizes, with no logic.
 */
package com.bravero.webser.file.api;

import java.util.ArrayList;

/**
 * A file farm: its id, URL, file scope and the cached photo sizes it serves.
 */
public class FarmData {
	private Integer id;
	private String url;
	/**
	 * fileScope is a bare Integer code whose values are not defined in this class.
	 */
	private Integer fileScope;
	/**
	 * Typed as ArrayList and returned by reference, so callers share and can change the stored
	 * list; it is null until set.
	 */
	private ArrayList<PhotoCacheSize> cacheSizeList;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Integer getFileScope() {
		return fileScope;
	}
	public void setFileScope(Integer fileScope) {
		this.fileScope = fileScope;
	}
	public ArrayList<PhotoCacheSize> getCacheSizeList() {
		return cacheSizeList;
	}
	public void setCacheSizeList(ArrayList<PhotoCacheSize> cacheSizeList) {
		this.cacheSizeList = cacheSizeList;
	}
}
