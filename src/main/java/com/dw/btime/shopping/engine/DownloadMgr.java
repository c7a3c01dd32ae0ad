/*
 * Queues download requests for a background worker thread started by the constructor. Waiting
 * tasks sit in a FIFO queue and running ones in a list, both guarded by one lock object that is
 * notified whenever a task is added or the manager stops. Static accessors give the worker the
 * queue, the list, the lock and the stop flag, and let it find or remove active tasks by URL and
 * path.
 */
package com.dw.btime.shopping.engine;

import android.graphics.Bitmap;

import com.dw.btime.shopping.util.BTLog;
import com.dw.btime.shopping.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import unnamed.DownloadTask;
import unnamed.DownloadWorker;

public class DownloadMgr {
	private List<DownloadTask> activeTasks = new ArrayList<DownloadTask>();
	private boolean stopped;
	private Queue<DownloadTask> waitingTasks = new LinkedList<DownloadTask>();
	/**
	 * Guards both task collections and the stopped flag; notifyAll on it wakes any thread waiting
	 * for new tasks or for a stop.
	 */
	private Object lock = new Object();

	private Thread workerThread;

	public DownloadMgr() {
		startWorker();
	}

	// Accessors used by the download worker.
	public static List<DownloadTask> getActiveTasks(DownloadMgr mgr) {
		return mgr.activeTasks;
	}

	public static Queue<DownloadTask> getWaitingTasks(DownloadMgr mgr) {
		return mgr.waitingTasks;
	}

	public static Object getLock(DownloadMgr mgr) {
		return mgr.lock;
	}

	public static boolean isStopped(DownloadMgr mgr) {
		return mgr.stopped;
	}

	private void startWorker() {
		if (workerThread == null) {
			stopped = false;
			workerThread = new Thread(new DownloadWorker(this, null));
			workerThread.setName("download-manager");
			workerThread.start();
		}
	}

	/**
	 * stopped is set under lock with notifyAll so a waiting worker sees it; join then waits for
	 * the worker to end and clears workerThread so the next downloadFile restarts it, but after an
	 * interrupt workerThread stays set and no restart happens.
	 */
	public void stop() {
		synchronized (lock) {
			stopped = true;
			lock.notifyAll();
		}
		if (workerThread != null) {
			try {
				workerThread.join();
				workerThread = null;
			} catch (InterruptedException e) {
			}
		}
	}

	public boolean downloadFile(String url, String path, boolean allowFallback,
			OnDownloadListener listener) {
		boolean res = false;
		// Returns false without queuing on null input or an unusable SD card; true means only that
		// the task was queued.
		if (url == null || path == null || listener == null) {
			return false;
		}
		if (!Utils.isSDCardValid()) {
			BTLog.e("DownLoadMgr", "sdcard invaild");
			return false;
		}
		if (workerThread == null) {
			startWorker();
		}
		synchronized (lock) {
			DownloadTask task = new DownloadTask(path, url, allowFallback,
					listener);
			waitingTasks.add(task);
			lock.notifyAll();
			res = true;
		}

		return res;
	}

	public boolean cancel(String url) {
		if (url != null) {
			synchronized (lock) {
				// Only waiting tasks are searched, by URL alone; the first match is removed, and a
				// task that is already active is not touched and yields false.
				for (Iterator<DownloadTask> it = waitingTasks.iterator(); it
						.hasNext();) {
					DownloadTask task = it.next();
					if (url.equals(task.url)) {
						it.remove();
						return true;
					}
				}
			}
		}
		return false;
	}

	public void cancelAll() {
		synchronized (lock) {
			// Only empties the collections; threads already downloading are not told to stop.
			waitingTasks.clear();
			activeTasks.clear();
		}
	}

	public static DownloadTask removeActiveTask(DownloadMgr mgr, String url, String path) {
		return mgr.removeTask(url, path);
	}

	private DownloadTask removeTask(String url, String path) {
		synchronized (lock) {
			// A match needs both URL and path; a null path never matches and url must be non-null.
			// The first match in list order is removed and returned.
			for (int i = 0; i < activeTasks.size(); ++i) {
				DownloadTask task = activeTasks.get(i);
				if (url.equals(task.url)) {
					if (path != null && path.equals(task.path)) {
						activeTasks.remove(i);
						return task;
					}
				}
			}
			return null;
		}
	}

	public static DownloadTask findActiveTask(DownloadMgr mgr, String url, String path) {
		return mgr.findTask(url, path);
	}
	
	private DownloadTask findTask(String url, String path) {
		synchronized (lock) {
			// Same matching as removeTask, but the list is left unchanged.
			for (int i = 0; i < activeTasks.size(); ++i) {
				DownloadTask task = activeTasks.get(i);
				if (url.equals(task.url)) {
					if (path != null && path.equals(task.path)) {
						return task;
					}
				}
			}
			return null;
		}
	}	
	
	
	public interface  OnDownloadListener {
		void onDownload(int status,boolean fromCached, Bitmap bmp);
		void onProgress(String url, int downloaded, int total);
	}
}
