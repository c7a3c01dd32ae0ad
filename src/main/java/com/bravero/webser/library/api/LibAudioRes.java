package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

/**
 * Response carrying one audio alongside an album; each is set on its own, so either may be null.
 */
public class LibAudioRes extends CommonRes {
	private static final long serialVersionUID = 1L;
	private LibAudio audio;
	private LibAlbum album;

	public LibAudio getAudio() {
		return audio;
	}

	public void setAudio(LibAudio audio) {
		this.audio = audio;
	}

	public LibAlbum getAlbum() {
		return album;
	}

	public void setAlbum(LibAlbum album) {
		this.album = album;
	}
}
