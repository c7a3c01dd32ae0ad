package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

/**
 * Category items response holding tag info, the id of the active tag, and a locked banner.
 */
public class LibCateItemsListRes extends CommonRes{
	/**
	 * Explicit serialization version id; keep it unchanged so serialized instances stay readable.
	 */
	private static final long serialVersionUID = -243965669384023585L;
	/**
	 * The tags list is independent of tagid; this class does not check that tagid matches an entry
	 * in it.
	 */
	private List<TagInfo> tags;
	private Integer tagid; //当前活跃的tag

	private LibCateBanner banner;//锁定的节目banner

	public void setTags(List<TagInfo> tags) {
		this.tags = tags;
	}
	
	public List<TagInfo> getTags(){
		return tags;
	}
	
	public void setTagid(Integer tagid){
		this.tagid = tagid;
	}
	
	public Integer getTagid(){
		return tagid;
	}

	public void setBanner(LibCateBanner banner) {
		this.banner = banner;
	}

	public LibCateBanner getBanner() {
		return banner;
	}
}
