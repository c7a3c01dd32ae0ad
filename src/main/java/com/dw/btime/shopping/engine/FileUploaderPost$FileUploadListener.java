package com.dw.btime.shopping.engine;

import com.bravero.webser.file.api.FileDataRes;

/**
 * Upload callbacks; the done overloads carry either the server response or an error code, and
 * progress reports pass the scale and id given to addFile.
 */
public interface FileUploaderPost$FileUploadListener {
	public void onFileUploadDone(LocalFileData localFile, FileDataRes response);
	public void onFileUploadDone(LocalFileData localFile, int err);
	public void onProgress(LocalFileData localFile, long current, long total, float fileScale, long id);
	public void onActProgress(LocalFileData localFile, long current, long total, float fileScale, long id);
}
