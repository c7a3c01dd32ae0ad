/*
 * Response carrying one album in data and an audio list in audios; the two are set separately and
 * nothing here links them.
 */
package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class LibAlbumRes extends CommonRes {
	private static final long serialVersionUID = 1L;
	private LibAlbum data;
	private List<LibAudio> audios;

	public LibAlbum getData() {
		return data;
	}

	public void setData(LibAlbum data) {
		this.data = data;
	}

	public List<LibAudio> getAudios() {
		return audios;
	}

	public void setAudios(List<LibAudio> audios) {
		this.audios = audios;
	}

}
