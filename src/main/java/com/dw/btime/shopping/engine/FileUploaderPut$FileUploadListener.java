package com.dw.btime.shopping.engine;

/**
 * A single callback that reports the final status of a PUT upload.
 */
public interface FileUploaderPut$FileUploadListener {
	public void onFileUploadDone(LocalFileData file, int status);
}
