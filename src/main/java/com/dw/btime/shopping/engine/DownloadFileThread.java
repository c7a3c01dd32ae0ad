/*
 * Downloads one URL into a file by streaming it into a sibling temp file (the path plus ".tmp"),
 * then renaming that to the target path and registering it with FileCacheMgr. The base run() calls
 * the hooks in order: preData builds the temp path, parseData copies or decodes the stream,
 * postData closes and renames, and recycle and downloadNotify run last. When the SD card is low on
 * space and fallback is allowed, no file is written and the stream is decoded into a bitmap for
 * the listener instead.
 */
package com.dw.btime.shopping.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dw.btime.shopping.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class DownloadFileThread extends DownloadThread {
	public static final String THREAD_NAME = "Download File Thread";
	/**
	 * When true, low space or a temp file that cannot be opened switches to in-memory bitmap
	 * decoding instead of failing the download.
	 */
	private boolean allowFallback;
	private boolean decodeAsBitmap ;
	private OnDownloadListener listener;
	private Bitmap bitmap;
	/**
	 * Running byte count passed to onProgress; it is zeroed once a copy or decode finishes.
	 */
	private int downloadedBytes = 0;
	private String targetPath;
	private String tempPath;
	private RandomAccessFile outputFile;
	
	public interface OnDownloadListener {
		public abstract void onDownload(int status, Bitmap bitmap,
				String url, String path);

		public abstract void onProgress(String url,  String path, int downloaded, int totalSize);
	}

	public DownloadFileThread(String url, String path, boolean allowFallback, OnDownloadListener listener) {
		super(url);
		targetPath = path;
		this.listener = listener;
		this.allowFallback = allowFallback;
		decodeAsBitmap = false;
		setName(THREAD_NAME);
	}

	@Override
	protected boolean isPrepared() {
		// All three are required; otherwise the status becomes INVALID_PARAMETER and run()
		// notifies the listener without connecting.
		if (mUrl != null && targetPath != null && listener != null) {
			return true;
		} else {
			mStatus = ErrorCode.INVALID_PARAMETER;
			return false;
		}
	}

	@Override
	protected boolean isCancelled() {
		return mStatus == ErrorCode.CANCELLED;
	}

	private static String makeTempPath(String path) {
		StringBuilder sb = new StringBuilder(String.valueOf(path));
		sb.append(".tmp");
		return sb.toString();
	}

	@Override
	protected boolean preData() {
		tempPath = makeTempPath(targetPath);
		return true;
	}

	@Override
	protected boolean postData() {
		// outputFile is null on the bitmap path, so nothing is renamed or cached then; the handle
		// is closed before the rename, and a close failure returns false so the status stays an
		// error.
		if (outputFile != null) {
			try {
				outputFile.close();
				outputFile = null;
			} catch (Exception e) {
				return false;
			}
			File temp = new File(tempPath);
			File target = new File(targetPath);
			temp.renameTo(target);
			FileCacheMgr.Instance().addFile(targetPath);
		}
		return true;
	}

	@Override
	protected boolean parseData(InputStream in) throws IOException {
		boolean res = false;
		if (in != null) {
			long available = Utils.getSDAvailableStore();
			// less than 50 MB left on the sdcard
			if (available < 52428800L) {
				if (allowFallback) {
					// Do not create temp file or write file to sdcard if space
					// is low.
					decodeAsBitmap = true;
				} else {
					if (!Utils.isSDCardValid()) {
						// sd card is broken
						throw new IOException("SDCard is invalid");
					} else if (mTotalSize + 1064960 > available) {
						// sd card is full
						throw new IOException("SDCard is full");
					}
					// Here available space is low, but we still have space for
					// buffer and temp file.
				}
			}
			// create temp for download
			if (!decodeAsBitmap) {
				try {
					File temp = new File(tempPath);
					temp.createNewFile();
					outputFile = new RandomAccessFile(temp, "rw");
					outputFile.seek(0);
				} catch (FileNotFoundException e) {
					// With fallback, a temp file that cannot be created or opened turns on bitmap
					// decoding rather than failing; without it the exception reaches run().
					if (allowFallback) {
						decodeAsBitmap = true;
					} else {
						throw e;
					}
				} catch (IOException e) {
					if (allowFallback) {
						decodeAsBitmap = true;
					} else {
						throw e;
					}
				}
			}
			// copy data from network to sdcard.
			if (!isCancelled()) {
				if (!decodeAsBitmap) {
					byte[] buffer = new byte[DOWNLOAD_MAX_BUFFER_SIZE];
					int count;
					while ((count = in.read(buffer)) != -1) {
						// Cancellation is checked after every chunk; returning false skips
						// postData, and recycle then deletes the partial temp file.
						if (isCancelled()) {
							return false;
						}
						outputFile.write(buffer, 0, count);
						downloadedBytes += count;
						// mTotalSize is -1 when the server sent no content length, so listeners
						// must handle that total.
						listener.onProgress(this.mUrl,this.targetPath, downloadedBytes, this.mTotalSize);
					}
				} else {
					// Low Space, decode data from network stream.
					BitmapFactory.Options options = Utils.createNativeAllocOptions(false);
					try {
						bitmap = BitmapFactory.decodeStream(in, null, options);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						mStatus = ErrorCode.OUT_OF_MEMORY;
					}
					if (bitmap != null) {
						listener.onProgress(this.mUrl,this.targetPath,
								this.mTotalSize, this.mTotalSize);
					}
				}
				downloadedBytes = 0;
				// True when the file copy finished, or when the fallback decode produced a bitmap;
				// an OutOfMemoryError leaves bitmap null with status OUT_OF_MEMORY.
				res = !decodeAsBitmap || bitmap != null;
			}
		}
		return res;
	}

	@Override
	protected void recycle() {
		if (outputFile != null) {
			try {
				outputFile.close();
				outputFile = null;
			} catch (Exception e) {
			}
		}
		// Deletes any temp file still on disk, so a failed or cancelled download leaves no partial
		// file behind.
		if (tempPath != null) {
			File temp = new File(tempPath);
			if (temp.exists()) {
				temp.delete();
			}
		}
	}

	@Override
	protected void downloadNotify() {
		listener.onDownload(mStatus, bitmap, mUrl, targetPath);
	}

	public void resetDownLoadedSize() {
		downloadedBytes = 0;
		mTotalSize = 0;
	}

}
