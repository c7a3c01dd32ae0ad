package com.dw.btime.shopping.engine;

import android.content.Context;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.dao.BlockUploadDBAdapter;
import com.dw.btime.shopping.engine.dao.TableBlockUpload;
import com.dw.btime.shopping.util.Utils;

import java.util.ArrayList;

/**
 * Starts each upload on its own thread and allows at most two active tasks. The task list is only
 * touched under its own lock.
 */
public class FileUploaderPost {
	
	public static final int PROGRESS_TYPE_ACT = 0;
	public static final int PROGRESS_TYPE_EVENT = 1;
	public static final int PROGRESS_TYPE_PRE_ACT = 2;
	ArrayList<FileUploaderPost$FileUploadRunnable> uploadTasks = new ArrayList<FileUploaderPost$FileUploadRunnable>();
	
	/**
	 * Drops at most one finished or canceled task per call and then reports "not full", so a slot
	 * opens as soon as one stale task is found. Returning straight after remove() keeps the loop
	 * from iterating over the list after it has been changed.
	 */
	public boolean isTaskFull() {
		synchronized (uploadTasks) {
			int count = 0;
			for (FileUploaderPost$FileUploadRunnable task : uploadTasks) {
				if (!task.isRunning() || task.isCanceled()) {
					uploadTasks.remove(task);
					return false;
				}
				count++;
			}
			if (count >= 2)
				return true;
			else 
				return false;
		}
	}
	
	public boolean addFile(Context context, LocalFileData localFile, FileUploaderPost$FileUploadListener listener, float fileScale, long id, long actId, int progressType) {
		if (isTaskFull())
			return false;
		
		FileUploaderPost$FileUploadRunnable task = null;
		// the block uploader is used for every file
		boolean largeFileSupported = true;
		String path = localFile.getFilePath();
		if(TableBlockUpload.Instance().haveBlocks(BlockUploadDBAdapter.Instance(), localFile.getSrcFilePath()))
			largeFileSupported = true;
		
		if(largeFileSupported) {
			task = new LargeFileUploadRunnable(localFile, listener, id, actId, progressType);
			task.setFileScale(fileScale);
		} else {
			task = new FileUploaderPost$FileUploadRunnable(localFile, listener, id, actId, progressType);
			task.setFileScale(fileScale);
		}
		
		// media type 3 is video
		if (Utils.getMediaType(localFile.getSrcFilePath()) == 3) {
			Flurry.logEvent("Video Uploader Start");
		}
		
		synchronized (uploadTasks) {
			uploadTasks.add(task);
		}
		new Thread(task).start();
		return true;
	}

	/**
	 * Does nothing unless the file has a nonzero act id and an item index of zero or more. For
	 * each task, only the callback of the matching task is detached; every task in the list gets
	 * its act id reset and is canceled, and large-file temp files are deleted.
	 */
	public void removeFile(LocalFileData file) {
		long actid = 0;
		if(file.getActid() != null)
			actid = file.getActid();
		int index = -1;
		if(file.getItemIndex() != null)
			index = file.getItemIndex();
		if(actid != 0 && index >= 0){
			synchronized (uploadTasks) {
				for(FileUploaderPost$FileUploadRunnable task : uploadTasks){
					if (task.getLocalFileData().getActid() == actid && task.getLocalFileData().getItemIndex() == index) {
						task.mListener = null;
					}
					task.getLocalFileData().setActid((long)0);
					task.cancel();
					if(task instanceof LargeFileUploadRunnable) {
						LargeFileUploadRunnable.deleteTempFile(task.getLocalFileData());
					}
				}
			}
		}
	}
	
	/**
	 * Lets every task drop its HTTP client, so the next request builds a fresh one on the current
	 * network.
	 */
	public void switchNetworkType() {
		synchronized(uploadTasks) {
			for(FileUploaderPost$FileUploadRunnable task : uploadTasks) {
				task.switchNetworkType();
			}
		}
	}
}
