/*
 * Keeps up to two FileUploadTask uploads running, each on its own thread, and cancels them by file
 * id. Each task is given this manager and a listener that takes a status code.
 */
package com.dw.btime.shopping.engine;

import java.util.ArrayList;

import unnamed.FileUploadTask;

public class FileUploaderPut {
	
	ArrayList<FileUploadTask> tasks = new ArrayList<FileUploadTask>();
	
	/**
	 * Uses the same pruning rule as the POST uploader, but liveness is judged only by isUploading.
	 */
	public boolean isTaskFull() {
		int count = 0;
		for (FileUploadTask task : tasks) {
			if (!task.isUploading()) {
				tasks.remove(task);
				return false;
			}
			count++;
		}
		if (count >= 2)
			return true;
		else 
			return false;
	}
	
	public boolean addFile(final LocalFileData localFile, final FileUploaderPut.FileUploadListener listener) {
		
		if (isTaskFull())
			return false;
		
		FileUploadTask task = new FileUploadTask(this, localFile, listener);
		tasks.add(task);
		
		new Thread(task).start();
		
		return true;
	}

	/**
	 * Cancels every task with a matching fid. Tasks stay in the list until isTaskFull drops them.
	 */
	public void removeFile(LocalFileData localFile) {
		for (FileUploadTask task : tasks) {
			if (task.getFileData().getFid() == localFile.getFid()) {
				task.cancel();
			}
		}
	}

    public interface FileUploadListener {
    	public void onFileUploadDone(LocalFileData file, int status);
    }
}
