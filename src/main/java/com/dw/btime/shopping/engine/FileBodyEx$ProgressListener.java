package com.dw.btime.shopping.engine;

/**
 * Receives the total file length and the running number of bytes written, called after each chunk.
 */
public interface FileBodyEx$ProgressListener {
	public abstract void onProgress(long totalSize, long bytesWritten);
}
