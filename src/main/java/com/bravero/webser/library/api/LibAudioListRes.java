package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

/**
 * Response holding a list of audios; the list accessors are final and cannot be overridden.
 */
public class LibAudioListRes extends CommonRes {
	private List<LibAudio> list;

	public final List<LibAudio> getList() {
		return list;
	}

	public final void setList(List<LibAudio> list) {
		this.list = list;
	}
}
