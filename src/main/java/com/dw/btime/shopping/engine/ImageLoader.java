/*
 * Serves bitmaps for keys that name local files. It looks in an in-memory cache first, and on a
 * miss it queues an ImageLoadRequest for one background worker thread. Public getters return a
 * cached bitmap at once or null. A null return means the result arrives later through
 * OnLoadedListener.onLoad. handleRequest runs one request: it decodes an existing file, compresses
 * a given local file into the key's path, or starts a download whose waiters are grouped per key
 * in downloadingRequests. pendingRequests is both the queue and the monitor that wakes the worker
 * and signals stop.
 */
package com.dw.btime.shopping.engine;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dw.btime.shopping.util.BTLog;
import com.dw.btime.shopping.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import unnamed.ImageDownloadListener;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoadWorker;

/**
 * immediate return cached image if have
 */

public class ImageLoader {
	/**
	 * Holds decoded bitmaps keyed either by the plain name or by the sized key from
	 * getCachedFilename.
	 */
	private ImageCacheMgr cache;

	/**
	 * Queue of requests not yet started, guarded by its own monitor; out-of-memory retries are
	 * pushed back at index 0 so they run next.
	 */
	private final ArrayList<ImageLoadRequest> pendingRequests = new ArrayList<ImageLoadRequest>();
	/**
	 * Maps a request key to every request waiting on the same download, so one transfer serves
	 * them all; guarded by its own monitor.
	 */
	private final Map<String, ArrayList<ImageLoadRequest>> downloadingRequests = new HashMap<String, ArrayList<ImageLoadRequest>>();

	private Thread loaderThread;
	/**
	 * Set true by stop under the pendingRequests lock, reset by startLoaderThread, and read
	 * through isStopped.
	 */
	private boolean stopped;

	private DownloadMgr downloader;

	/**
	 * Values for a request's priority field, which selects how processRequest decodes: UNDEFINE at
	 * full size, FIT_IN or FIT_OUT bounded by width and height, VIDEO_THUMBNAIL via
	 * ThumbnailUtils.
	 */
	public static final int UNDEFINE = 0;
	public static final int FIT_IN   = 1;
	public static final int FIT_OUT  = 2;
	public static final int VIDEO_THUMBNAIL = 3;

	public static final int NO_LOAD  = 0;
	public static final int LOADING  = 1;
	public static final int LOADED   = 2;
	public static final int FAILED   = 3;

	/**
	 * The worker thread starts here, so a new loader accepts requests at once.
	 */
	public ImageLoader() {
		cache = new ImageCacheMgr();
		downloader = new DownloadMgr();
		startLoaderThread();
	}

	// accessors used by the loader worker
	public static ArrayList<ImageLoadRequest> getPendingRequests(ImageLoader imageLoader) {
		return imageLoader.pendingRequests;
	}

	public static boolean isStopped(ImageLoader imageLoader) {
		return imageLoader.stopped;
	}

	public void setMaxCacheSize(int maxCacheSize) {
		if (cache != null) {
			cache.setMaxCacheSize(maxCacheSize);
		}
	}

	public void releaseHalfCache() {
		if (cache != null) {
			cache.releaseHalfCache();
		}
	}

	public void destroyCache() {
		if (cache != null) {
			cache.destroyCache();
		}
	}

	public Bitmap getCacheBitmap(String url) {
		if (TextUtils.isEmpty(url))
			return null;
		Bitmap bitmap = null;
		bitmap = cache.getBitmap(url);
		return bitmap;
	}

	/**
	 * Looks up the sized key a fit load would have stored, dividing the requested size by scale
	 * first. For example url "a", 300x200, scale 2 and priority FIT_IN give 150x100 and the key
	 * "a_150_100_1". A scale of zero or less leaves the size as passed.
	 */
	public Bitmap getCacheBitmap(String url, int width, int height, float scale, int priority) {
		if (TextUtils.isEmpty(url))
			return null;

		if (scale > 0) {
			width = (int)(width / scale);
			height = (int)(height / scale);
		}
		String cachedFilename = getCachedFilename(url, width, height, priority);
		Bitmap bitmap;
		bitmap = cache.getBitmap(cachedFilename);
		return bitmap;
	}

	public void clearEmptyCache() {
		if (cache != null) {
			cache.clearEmptyCache();
		}
	}

	/**
	 * Returns the cached bitmap or null, and on a miss queues a caching, decoding load. A priority
	 * other than FIT_IN or FIT_OUT, or either of those below API level 11, becomes UNDEFINE with
	 * size 0, so the image is decoded at full size and keyed by the plain name.
	 */
	public Bitmap getImageThumbnail(String name, String url, int width, int height, int priority, long version,
								   OnLoadedListener l, Object tag) {
		Bitmap bitmap = null;
		if (l == null || name == null)
			return bitmap;

		boolean needDecode = true;
		//limit use fitin/out bitmps
		if ((Build.VERSION.SDK_INT < 11 && (priority == FIT_IN || priority == FIT_OUT)) ||
				(priority != FIT_IN && priority != FIT_OUT)) {
			priority = UNDEFINE;
			width = 0;
			height = 0;
		}
		String cachedFilename = name;
		if(priority == FIT_IN || priority == FIT_OUT){
			cachedFilename = getCachedFilename(name, width, height, priority);
		}
		bitmap = cache.getBitmap(cachedFilename);
		if (bitmap == null) {
			enqueueRequest(name, url, width, height, priority, version, l, true, tag, needDecode);
		}
		return bitmap;
	}

	/**
	 * Queues a request that is not cached and cannot be cancelled by tag, since its tag is null;
	 * needDecode false is passed on to the downloader.
	 */
	public void downloadFile(String url, String name, OnLoadedListener l) {
		if (l == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(name))
			return;

		boolean needDecode = false;
		enqueueRequest(name, url, 0, 0, UNDEFINE, 0, l, false, null, needDecode);
	}

	/**
	 * Starts the worker if stop has cleared it, then appends the request and wakes any thread
	 * waiting on pendingRequests.
	 */
	private void enqueueRequest(String name, String url, int width, int height, int priority, long version,
			OnLoadedListener l, boolean cache, Object tag, boolean needDecode) {
		if (loaderThread == null) {
			startLoaderThread();
		}
		synchronized (pendingRequests) {
			ImageLoadRequest r = new ImageLoadRequest(name, url, width, height, priority, version, l, cache, tag, needDecode);
			pendingRequests.add(r);
			pendingRequests.notifyAll();
		}
	}

	/**
	 * Variant for a request that carries a localPath and a type, which processRequest uses as the
	 * square bound when compressing that local file.
	 */
	private void enqueueRequest(String name, String url, String localPath, int type, int priority, long version,
								OnLoadedListener l, Object tag, boolean needDecode) {
		if (loaderThread == null) {
			startLoaderThread();
		}
		synchronized (pendingRequests) {
			ImageLoadRequest r = new ImageLoadRequest(name, url, localPath, type, priority, version, l, tag, needDecode);
			pendingRequests.add(r);
			pendingRequests.notifyAll();
		}
	}

	/**
	 * Thumbnail request that never reads or fills the cache; the name is the video path and no url
	 * is set.
	 */
	public void getVideoThumbnailNoCache(String url, long version,
									  OnLoadedListener l, Object tag){
		if(l == null || url == null)
			return;
		enqueueRequest(url, null, 0, 0, VIDEO_THUMBNAIL, version, l, false, tag, true);
	}

	/**
	 * Checks the cache under the plain path, because processRequest stores video thumbnails there
	 * when cache is true.
	 */
	public Bitmap getVideoThumbnail(String url, long version,
									  OnLoadedListener l, Object tag){
		Bitmap bitmap = null;
		if(l == null || url == null)
			return bitmap;

		bitmap = cache.getBitmap(url);
		if (bitmap == null) {
			enqueueRequest(url, null, 0, 0, VIDEO_THUMBNAIL, version, l, true, tag, true);
		}
		return bitmap;
	}

	/**
	 * url is both the cache key and the local file path; realUrl is the address downloaded when
	 * that file is missing.
	 */
	public Bitmap getBitmap(String url, String realUrl, long version,
							OnLoadedListener l, Object tag) {
		Bitmap bitmap = null;
		if(l == null || url == null)
			return bitmap;

		bitmap = cache.getBitmap(url);
		if (bitmap == null) {
			enqueueRequest(url, realUrl, 0, 0, UNDEFINE, version, l, true, tag, true);
		}
		return bitmap;
	}

	/**
	 * Always queues without reading the cache, and the result is not stored in it.
	 */
	public void getBitmapFitIn(String url, String originUrl, int width, int height, long version,
			 OnLoadedListener l, Object tag){
		if(l == null || url == null)
			return;
		enqueueRequest(url, originUrl, width, height, FIT_IN, version, l, false, tag, true);
	}

	/**
	 * Builds name_width_height_type, so ("a", 100, 80, FIT_OUT) gives "a_100_80_2"; a null name
	 * becomes "null" through String.valueOf.
	 */
	public static String getCachedFilename(String name, int width, int height, int type) {
		String cached = new StringBuilder(String.valueOf(name)).append("_").append(width).append("_").append(height)
				.append("_").append(type).toString();
		return cached;
	}

    /**
     * With cache false the cache is skipped both before and after loading; with cache true a hit
     * under the sized FIT_IN key returns at once without queuing.
     */
    public Bitmap getBitmapFitIn(String name, String url, int width, int height, long version,
                                 OnLoadedListener l, boolean cache, Object tag) {
        Bitmap bitmap = null;
        if (l != null && name != null) {
            String cachedFilename = name;
            if (cache) {
                cachedFilename = getCachedFilename(name, width, height, FIT_IN);
                bitmap = this.cache.getBitmap(cachedFilename);
                if (bitmap != null) {
                    return bitmap;
                }
            }
            enqueueRequest(name, url, width, height, FIT_IN, version, l, cache, tag, true);
        }
        return bitmap;
    }

	public Bitmap getBitmapFitOut(String name, String url, int width, int height, long version, OnLoadedListener l, Object tag, boolean cache){
		Bitmap bitmap = null;
		if(l == null || name == null)
			return bitmap;
		String cachedFilename = name;
		if (cache) {
			cachedFilename = getCachedFilename(name, width, height, FIT_OUT);
			bitmap = this.cache.getBitmap(cachedFilename);
			if(bitmap != null){
				return bitmap;
			}
		}
		enqueueRequest(name, url, width, height, FIT_OUT, version, l, cache, tag, true);
		return bitmap;
	}

	/**
	 * Non-caching FIT_OUT variant; it returns nothing because it looks nothing up.
	 */
	public void getBitmapFitOut(String name, String url, int width, int height, long version,
								OnLoadedListener l, Object tag) {
		if (l == null || name == null)
			return;
		enqueueRequest(name, url, width, height, FIT_OUT, version, l, false, tag, true);
	}

	/**
	 * The lookup uses the plain name because the localPath branch of processRequest writes the
	 * compressed file to name and caches it under that key.
	 */
	public Bitmap getBitmapFitIn(String name, String url, String localPath, int type, long version,
								 OnLoadedListener l, Object tag) {
		Bitmap bitmap = null;
		if (l != null && name != null) {
			bitmap = cache.getBitmap(name);
			if (bitmap == null) {
				enqueueRequest(name, url, localPath, type, FIT_IN, version, l, tag, true);
			}
		}
		return bitmap;
	}

	public Bitmap getBitmapFitOut(String name, String url, String localPath, int type, long version,
								 OnLoadedListener l, Object tag) {
		Bitmap bitmap = null;
		if (l != null && name != null) {
			bitmap = cache.getBitmap(name);
			if (bitmap == null) {
				enqueueRequest(name, url, localPath, type, FIT_OUT, version, l, tag, true);
			}
		}
		return bitmap;
	}

	/**
	 * Cancels at most one request with this tag. The first queued match is simply dropped. Failing
	 * that, the first in-flight match whose download DownloadMgr agrees to cancel is removed,
	 * along with its key once no waiters remain. Returns false for a null tag or when nothing was
	 * removed.
	 */
	public boolean loadCancel(Object tag) {
		if (tag == null) {
			return false;
		}

		synchronized (pendingRequests) {
			int index = indexOfRequest(tag);
			if (index >= 0) {
				pendingRequests.remove(index);
				return true;
			}
		}

		// try downloading requests
		synchronized (downloadingRequests) {
			boolean ret;

			Collection<ArrayList<ImageLoadRequest>> lists = downloadingRequests.values();
			if (lists != null) {
				for (ArrayList<ImageLoadRequest> list : lists) {
					for (int i = 0; i < list.size(); i++) {
						ImageLoadRequest r = list.get(i);
						if (tag.equals(r.tag)) {
							ret = downloader.cancel(r.url);
							if (ret) {
								// Returning right after the removal keeps the loop from continuing
								// over a list and map that have just changed.
								list.remove(i);
								if (list.isEmpty()) {
									downloadingRequests.remove(r.key);
								}
								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Linear search using equals; callers must hold the pendingRequests lock.
	 */
	private int indexOfRequest(Object tag) {
		for (int i = 0; i < pendingRequests.size(); i++) {
			if (tag.equals(pendingRequests.get(i).tag)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Drops only queued requests and leaves downloadingRequests untouched.
	 */
	public void clearAll() {
		synchronized (pendingRequests) {
			pendingRequests.clear();
		}
	}

	public static void handleRequest(ImageLoader imageLoader, ImageLoadRequest r) {
		imageLoader.processRequest(r);
	}

	/**
	 * Runs one request and reports through onLoad: code 0 on success, 102 when there is no key or
	 * no url, 100 when a thumbnail, retry or download start fails, and 104 after a second
	 * OutOfMemoryException. The key is treated as a file path: an existing valid image is decoded,
	 * otherwise a localPath is compressed into it, otherwise the url is downloaded.
	 */
	private void processRequest(ImageLoadRequest r) {
		String name = r.key;
		Object tag = r.tag;
        boolean needDecode = r.needDecode;
		if (name == null) {
			r.listener.onLoad(tag, name, 102, null);
			return;
		}

		Bitmap bitmap;

		// For a caching request this derives the same sized key the getters use, but only for
		// FIT_IN or FIT_OUT with both dimensions positive.
		if (r.cache) {
			String cachedName = name;
			if ((r.priority == FIT_IN || r.priority == FIT_OUT)
					&& r.height > 0 && r.width > 0) {
				cachedName = getCachedFilename(name, r.width, r.height,
						r.priority);
			}
			bitmap = cache.getBitmap(cachedName);
			if (bitmap != null) {
				r.listener.onLoad(tag, name, 0, bitmap);
			}
		}

		// The key is passed as the video's path; the thumbnail is stored under that plain key, and
		// the request ends here either way.
		if (r.priority == VIDEO_THUMBNAIL) {
			bitmap = ThumbnailUtils.createVideoThumbnail(name,
					MediaStore.Images.Thumbnails.MINI_KIND);
			if (bitmap != null && r.cache) {
				cache.setBitmap(name, bitmap);
			}
			if (bitmap == null) {
				r.listener.onLoad(tag, name, 100, null);
			} else {
				r.listener.onLoad(tag, name, 0, bitmap);
			}

			return;
		}

		File f = new File(name);
		if (f.exists()) {
			// The do/while(false) lets the failure path fall out of the block into the download
			// step below.
			do {
				if (Utils.isValidImage(name)) {
					try {
						// Both dimensions positive selects a fit decode; here any priority other
						// than FIT_IN is decoded as FIT_OUT.
						if (r.height > 0 && r.width > 0) {
							String cachedName;
							if (r.priority == FIT_IN) {
								bitmap = Utils.loadFitInBitmap(name, r.width,
										r.height);
								cachedName = getCachedFilename(name, r.width,
										r.height, FIT_IN);
							} else {
								bitmap = Utils.loadFitOutBitmap(name, r.width,
										r.height, true);
								cachedName = getCachedFilename(name, r.width,
										r.height, FIT_OUT);
							}
							if (bitmap != null && r.cache) {
								cache.setBitmap(cachedName, bitmap);
							}
						} else {
							bitmap = Utils.loadBitmap(name);
							if (bitmap != null) {
								cache.setBitmap(name, bitmap);
							}
						}
					} catch (OutOfMemoryException e) {
						// On out of memory, empty cache entries are cleared and the request is
						// requeued at the head once; a second failure reports 104.
						e.printStackTrace();
						clearEmptyCache();
						if (r.retryCount < 1) {
							// retry the request once
							r.retryCount++;
							synchronized (pendingRequests) {
								pendingRequests.add(0, r);
								pendingRequests.notifyAll();
								return;
							}
						}
						//OOM
						r.listener.onLoad(tag, name, 104, null);
						return;
					}

					// A bitmap, or a null one on a request that has already retried, ends the
					// request with code 0.
					if (bitmap != null || r.retryCount >= 1) {
						r.listener.onLoad(tag, name, 0, bitmap);
						return;
					} else {
						BTLog.e("ImageLoader", "decode failed! name = " + name + ". re-download: " + "url=" + r.url);
					}
				}

				// A file that would not decode is deleted only when a url exists to fetch it
				// again.
				if (!TextUtils.isEmpty(r.url)) {
					// delete invalid file
					f.delete();
				}

				// try download one time
				if (r.retryCount >= 1) {
					r.listener.onLoad(tag, name, 100, null);
					return;
				}
				// On a first failure the counter is bumped and control falls through to the
				// localPath or download step, so each request re-fetches at most once.
				r.retryCount++;
			} while (false);
		}

		do {
			// type serves as both the width and the height bound: for example, type 200 fits the
			// local image into 200x200 before it is written to the key's path.
			if (r.localPath != null && r.type > 0) {
				// local file exist, compress it
				String imageStr = r.localPath;
				bitmap = null;
				File fImage = new File(imageStr);
				if (fImage.exists() && Utils.isValidImage(imageStr)) {
					try {
						if (r.priority == FIT_IN) {
							bitmap = Utils.loadFitInBitmap(imageStr, r.type,
									r.type);
						} else {
							bitmap = Utils.loadFitOutBitmap(imageStr, r.type,
									r.type, true);
						}
					} catch (OutOfMemoryException e) {
						e.printStackTrace();
						clearEmptyCache();
						if (r.retryCount < 1) {
							// retry the request once
							r.retryCount++;
							synchronized (pendingRequests) {
								pendingRequests.add(0, r);
								pendingRequests.notifyAll();
								return;
							}
						}
						//OOM
						r.listener.onLoad(tag, name, 104, null);
						return;
					}
				}

				if (bitmap != null) {
					// PNG is kept only when the local file's type equals ".png", ignoring case;
					// anything else is written as JPEG at quality 85.
					String imageType = Utils.getFileType(imageStr);
					boolean isPng = false;
					if (imageType != null
							&& imageType.equalsIgnoreCase(".png"))
						isPng = true;
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(name);
						if (isPng)
							bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
						else
							bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					try {
						// Reloading from the written file makes the cached bitmap match what is on
						// disk; if the reload returns null or runs out of memory, the in-memory
						// scaled bitmap is reported instead.
						Bitmap newBitmap = Utils.loadBitmap(name);
						if (newBitmap != null) {
							// recycle origin bitmap
							bitmap.recycle();
							bitmap = newBitmap;
							cache.setBitmap(name, bitmap);
						}
					} catch (OutOfMemoryException e) {
						e.printStackTrace();
						clearEmptyCache();
					}
					r.listener.onLoad(tag, name, 0, bitmap);
					return;
				}
				// Clearing localPath leaves the url download below as the only route for this
				// request.
				r.localPath = null;
			}

			String url = r.url;
			if (url == null) {
				r.listener.onLoad(tag, name, 102, null);
			} else {
				ImageDownloadListener listener = new ImageDownloadListener(
						this, name);
                // The request is recorded before the download starts. ImageDownloadListener
                // then collects every waiter for name through takeDownloadingList.
                synchronized (downloadingRequests) {
                    if (downloadingRequests.containsKey(name)) {
                        downloadingRequests.get(name).add(r);
                    } else {
                        ArrayList<ImageLoadRequest> list = new ArrayList<ImageLoadRequest>(1);
                        list.add(r);
                        downloadingRequests.put(name, list);
                    }
                }
                // A false return means no download started; removed is false when the waiter list
                // was already taken or the request was cancelled, so 100 is sent only while this
                // request is still registered.
                if (!downloader.downloadFile(name, url, needDecode, listener)) {
                    boolean removed = false;
                    synchronized (downloadingRequests) {
                        ArrayList<ImageLoadRequest> list = downloadingRequests.get(name);
                        if (list != null) {
                            removed = list.remove(r);
                            if (list.isEmpty()) {
                                downloadingRequests.remove(name);
                            }
                        }
                    }
                    if (removed) {
                        r.listener.onLoad(tag, name, 100, null);
                    }
                }
			}
			return;
		} while (false);

	}
	
	/**
	 * Removes and returns every request waiting on name, or null when none is registered.
	 */
	public static ArrayList<ImageLoadRequest> takeDownloadingList(ImageLoader imageLoader, String name) {
        return imageLoader.removeDownloadingList(name);
    }

	private ArrayList<ImageLoadRequest> removeDownloadingList(String name) {
        synchronized (downloadingRequests) {
            ArrayList<ImageLoadRequest> requests = downloadingRequests.get(name);
            downloadingRequests.remove(name);
            return requests;
        }
    }
	
	/**
	 * Returns the live list without removing it; it is not a copy, so it can change once the lock
	 * is released.
	 */
	public static ArrayList<ImageLoadRequest> getDownloadingList(ImageLoader imageLoader, String name) {
		return imageLoader.peekDownloadingList(name);
	}
	
	private ArrayList<ImageLoadRequest> peekDownloadingList(String name) {
		synchronized (downloadingRequests) {
			return downloadingRequests.get(name);
		}
	}

	/**
	 * Only the first call after construction or after stop creates a thread; stopped is reset so
	 * isStopped reports false for the new worker.
	 */
	private void startLoaderThread() {
		if (loaderThread == null) {
			stopped = false;
			loaderThread = new Thread(new ImageLoadWorker(this, null));
			loaderThread.setName("net-image-loader");
			loaderThread.start();
		}
	}

	/**
	 * Stops the downloader, then sets stopped and wakes the queue under its lock before joining
	 * the worker. Afterwards loaderThread is null, so the next enqueue starts a new worker.
	 */
	public void stop() {
		downloader.stop();

		synchronized (pendingRequests) {
			stopped = true;
			pendingRequests.notifyAll();
		}

		if (loaderThread != null) {
			try {
				loaderThread.join();
				loaderThread = null;
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * err is 0 with a bitmap on success; processRequest also sends 100, 102 and 104, each with a
	 * null image.
	 */
	public interface OnLoadedListener {
		void onLoad(Object tag, String name, int err, Bitmap image);
		
		void onProgress(String name, int progress, int total);
	}

}
