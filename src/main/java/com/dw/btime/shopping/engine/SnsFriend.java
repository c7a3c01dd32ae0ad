/*
 * Mutable record for one SNS friend entry: a numeric sId, int type and state codes, and screen
 * name, favatar and data strings, plus a decoded Bitmap and a filename. No code values are defined
 * here, so their meaning lives with the callers. The getsId and setsId names follow the field name
 * sId.
 */
package com.dw.btime.shopping.engine;

import android.graphics.Bitmap;

public class SnsFriend {
	private long sId;
	private int type; 
	private String screenname;
	private String favatar;
	private String data;
	private int state;
    /**
     * The Bitmap stays in memory for as long as this object is referenced.
     */
    private Bitmap bmp;
    private String filename;

	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public Bitmap getBmp() {
		return bmp;
	}
	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getFavatar() {
		return favatar;
	}
	public void setFavatar(String favatar) {
		this.favatar = favatar;
	}
	public String getScreenname() {
		return screenname;
	}
	public void setScreenname(String screenname) {
		this.screenname = screenname;
	}
	public long getsId() {
		return sId;
	}
	public void setsId(long sId) {
		this.sId = sId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	
	
}
