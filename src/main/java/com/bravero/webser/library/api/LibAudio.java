package com.bravero.webser.library.api;

/**
 * Audio item; albumId and albumName link it to its album, if it belongs to one.
 */
public class LibAudio extends LibBaseItem {
	private String url;
	/**
	 * Length in seconds, per the setter's comment; it is an Integer, so it can be null when
	 * unknown.
	 */
	private Integer duration;
	/**
	 * Play count; it is an Integer, so null when no count is given.
	 */
	private Integer playNum;
	/**
	 * Lyrics text for the audio, if available.
	 */
	private String lrc;
	private String albumName;
	private Integer albumId;

	/**
	 * 设置 类型为1的网页地址
	 * 
	 * @param url
	 * 
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 获取 类型为1的网页地址
	 * 
	 * @return url
	 * 
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 
	 * 设置 类型为1的长度（秒）
	 * 
	 * @param duration
	 */
	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	/**
	 * 
	 * 获取 类型为1的长度（秒）
	 * 
	 * @return duration
	 */
	public Integer getDuration() {
		return duration;
	}

	/**
	 * 设置 类型为1的播放次数
	 * 
	 * @param playNum
	 * 
	 */
	public void setPlayNum(Integer playNum) {
		this.playNum = playNum;
	}

	/**
	 * 获取 类型为1的播放次数
	 * 
	 * @return playNum
	 * 
	 */
	public Integer getPlayNum() {
		return playNum;
	}

	public void setLrc(String lrc) {
		this.lrc = lrc;
	}

	public String getLrc() {
		return lrc;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumId(Integer albumId) {
		this.albumId = albumId;
	}

	public Integer getAlbumId() {
		return albumId;
	}

}
