package com.dw.btime.shopping.view;

/**
 * Display state for one photo or video item. For an activity item, gsonData holds the raw item
 * data and id is either the item id or a negative placeholder.
 */
public class ActiListItem$ItemPhoto extends Common$Item {
	public boolean isVideo;	
	public int displayWidth;
	public int displayHeight;
	public int fileSize;
	public int resource;
	public String url;
	public String cachedFile;
	public String existedFile;
	public String existedFileType;
	public Object fileData = null;
	public int loadState = 0;
	public Object loadTag = null;
	public String gsonData;
	public boolean local;
	public ActiListItem$ItemPhoto(int type) {
		super(type);
    }
}
