/*
 * Base thread for a single HTTP download: run() checks isPrepared, connects with 30-second connect
 * and read timeouts, then calls preData, parseData and postData in order. The status stays
 * UNKNOWN_ERROR unless both parseData and postData return true, and each exception type maps to an
 * ErrorCode. Every path through run() calls downloadNotify exactly once, and recycle runs in the
 * finally block before it.
 */
package com.dw.btime.shopping.engine;

import com.dw.btime.shopping.util.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class DownloadThread extends Thread {
	protected static final int DOWNLOAD_MAX_BUFFER_SIZE = 1024;
	protected String mUrl;
	protected int mStatus = ErrorCode.UNKNOWN_ERROR;
	protected int mTotalSize = 0;

	public DownloadThread(String url) {
		mUrl = url;
	}

	public void cancel() {
		mStatus = ErrorCode.CANCELLED;
	}

	@Override
	public void run() {
		if (!isPrepared()) {
			downloadNotify();
			return;
		}
		// Resets any status left by an earlier run before cancellation is checked.
		mStatus = ErrorCode.UNKNOWN_ERROR;
		if (isCancelled()) {
			downloadNotify();
			return;
		}
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(mUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.connect();
			if (preData()) {
				// getContentLength gives -1 when the length is unknown; subclasses receive that
				// value as mTotalSize.
				mTotalSize = conn.getContentLength();
				if (isCancelled()) {
					// Returning here still runs the finally block, so cleanup and the notification
					// still happen with the CANCELLED status.
					return;
				}
				inputStream = conn.getInputStream();
				if (isCancelled()) {
					return;
				}
				if (parseData(inputStream)) {
					if (postData()) {
						mStatus = ErrorCode.OK;
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			mStatus = ErrorCode.INVALID_PARAMETER;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			mStatus = ErrorCode.FILE_NOT_FIND;
		} catch (IOException e) {
			e.printStackTrace();
			mStatus = ErrorCode.NETWORK_ERROR;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			mStatus = ErrorCode.INVALID_PARAMETER;
		} catch (Exception e) {
			e.printStackTrace();
			mStatus = ErrorCode.NETWORK_ERROR;
		} finally {
			recycle();
			Utils.closeSilently(inputStream);
			if (conn != null) {
				conn.disconnect();
			}
			downloadNotify();
			try {
				finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	protected abstract boolean isPrepared();

	protected abstract boolean isCancelled();

	protected boolean preData() {
		return true;
	}

	protected boolean postData() {
		return true;
	}

	protected abstract boolean parseData(InputStream in) throws IOException;

	protected abstract void recycle();

	protected abstract void downloadNotify();
}
