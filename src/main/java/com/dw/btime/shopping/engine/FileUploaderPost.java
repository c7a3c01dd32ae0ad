/*
 * Runs uploads to the /file/upload endpoint, each on its own thread, with at most two live at
 * once. addFile checks capacity, builds a LargeFileUploadRunnable (that branch is taken for every
 * file here), registers it in the shared task list and starts its thread. removeFile and
 * switchNetworkType reach running tasks through the same list under its lock. A plain
 * FileUploadRunnable posts the temp file as a multipart body, parses the JSON reply into
 * FileDataRes and reports it through its listener. Static maps shared by all runnables hold
 * per-key size values for three progress kinds.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.dao.BlockUploadDBAdapter;
import com.dw.btime.shopping.engine.dao.TableBlockUpload;
import com.dw.btime.shopping.util.Utils;

import java.util.ArrayList;

import com.bravero.webser.file.api.FileDataRes;
import android.os.Process;
import android.text.TextUtils;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.google.gson.Gson;
import java.io.File;
import java.util.HashMap;
import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import unnamed.UploadProgressListener2;
public class FileUploaderPost {
	
	/**
	 * Progress kinds select which pair of static maps a call uses: ACT uses
	 * mTotalFileSize/mUploadedSize, EVENT uses the mEvent pair and PRE_ACT uses the mAct pair. Any
	 * other value matches none.
	 */
	public static final int PROGRESS_TYPE_ACT = 0;
	public static final int PROGRESS_TYPE_EVENT = 1;
	public static final int PROGRESS_TYPE_PRE_ACT = 2;
	/**
	 * Tasks started by addFile. They are guarded by synchronizing on the list itself and pruned
	 * only by isTaskFull.
	 */
	ArrayList<FileUploaderPost.FileUploadRunnable> uploadTasks = new ArrayList<FileUploaderPost.FileUploadRunnable>();
	
	/**
	 * Drops at most one finished or canceled task per call, then returns false at once, which also
	 * ends the loop before the list change can break the iterator. Otherwise it reports full when
	 * two or more live tasks remain. Example: [running, done] removes the done one and returns
	 * false; [running, running] returns true.
	 */
	public boolean isTaskFull() {
		synchronized (uploadTasks) {
			int count = 0;
			for (FileUploaderPost.FileUploadRunnable task : uploadTasks) {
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
	
	/**
	 * Returns false without starting anything when two tasks are live. The task is added to the
	 * list before its thread starts, so a removeFile or switchNetworkType issued right after
	 * already sees it.
	 */
	public boolean addFile(Context context, LocalFileData localFile, FileUploaderPost.FileUploadListener listener, float fileScale, long id, long actId, int progressType) {
		if (isTaskFull())
			return false;
		
		FileUploaderPost.FileUploadRunnable task = null;
		// the block uploader is used for every file
		boolean largeFileSupported = true;
		String path = localFile.getFilePath();
		if(TableBlockUpload.Instance().haveBlocks(BlockUploadDBAdapter.Instance(), localFile.getSrcFilePath()))
			largeFileSupported = true;
		
		if(largeFileSupported) {
			task = new LargeFileUploadRunnable(localFile, listener, id, actId, progressType);
			task.setFileScale(fileScale);
		} else {
			task = new FileUploaderPost.FileUploadRunnable(localFile, listener, id, actId, progressType);
			task.setFileScale(fileScale);
		}
		
		// media type 3 is video
		if (Utils.getMediaType(localFile.getSrcFilePath()) == 3) {
			Flurry.logEvent("Video Uploader Start");
		}
		
		synchronized (uploadTasks) {
			uploadTasks.add(task);
		}
		// Each task gets its own thread. The task clears its running flag at the end of run, which
		// is what lets isTaskFull prune it later.
		new Thread(task).start();
		return true;
	}

	/**
	 * Does nothing unless the file has a nonzero act id and an item index of zero or more. Only the
	 * matching task has its callback detached, its act id reset and is canceled, and its large-file
	 * temp file is deleted.
	 */
	public void removeFile(LocalFileData file) {
		// A null act id or item index becomes 0 or -1, and either value fails the guard below.
		long actid = 0;
		if(file.getActid() != null)
			actid = file.getActid();
		int index = -1;
		if(file.getItemIndex() != null)
			index = file.getItemIndex();
		if(actid != 0 && index >= 0){
			synchronized (uploadTasks) {
				for(FileUploaderPost.FileUploadRunnable task : uploadTasks){
					// Boxed values are compared with equals, so a task whose act id or item index
					// is null never matches.
					if (Long.valueOf(actid).equals(task.getLocalFileData().getActid()) && Integer.valueOf(index).equals(task.getLocalFileData().getItemIndex())) {
						// Clearing the listener first means the canceled run reports nothing;
						// without it, run would still call onFileUploadDone with a null response.
						task.mListener = null;
						task.getLocalFileData().setActid((long)0);
						task.cancel();
						if(task instanceof LargeFileUploadRunnable) {
							LargeFileUploadRunnable.deleteTempFile(task.getLocalFileData());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Shuts down each task's HTTP client so its next request builds a new one. An upload already
	 * using the closed client may end in run's catch with a null response.
	 */
	public void switchNetworkType() {
		synchronized(uploadTasks) {
			for(FileUploaderPost.FileUploadRunnable task : uploadTasks) {
				task.switchNetworkType();
			}
		}
	}

    /**
     * Callbacks from upload tasks, made on the upload thread. The plain runnable here calls only
     * onFileUploadDone with a response, passing null on failure or cancel.
     */
    public interface FileUploadListener {
    	public void onFileUploadDone(LocalFileData localFile, FileDataRes response);
    	public void onFileUploadDone(LocalFileData localFile, int err);
    	public void onProgress(LocalFileData localFile, long current, long total, float fileScale, long id);
    	public void onActProgress(LocalFileData localFile, long current, long total, float fileScale, long id);
    }

    /**
     * One upload attempt for one local file, run once on its own thread. The constructor computes
     * the MD5 of the upload temp file on the calling thread, before the upload thread starts.
     */
    public static class FileUploadRunnable implements Runnable {
    	/**
    	 * Shared by every runnable and thread, and keyed by the actid passed to setFileSize. The
    	 * static block creates the maps, and setFileSize recreates one if it is null.
    	 */
    	public static HashMap<Long, Long> mTotalFileSize;
    	public static HashMap<Long, Long> mUploadedSize;
    	public static HashMap<Long, Long> mActTotalFileSize;
    	public static HashMap<Long, Long> mActUploadedSize;
    	public static HashMap<Long, Long> mEventTotalFileSize;
    	public static HashMap<Long, Long> mEventUploadedSize;
    	/**
    	 * Guards httpClient so createHttpClient, switchNetworkType and run see a single client
    	 * reference.
    	 */
    	private Object lock = new Object();
    	protected  String md5String;
    	protected  FileBodyEx mFileBody;
    	private HttpClient httpClient;
    	public LocalFileData mLocalFile;
    	public FileUploaderPost.FileUploadListener mListener;
    	private float fileScale;
    	/**
    	 * Volatile because cancel runs on another thread than run, which reads the flag to decide
    	 * whether to report the response.
    	 */
    	private volatile boolean canceled = false;
    	/**
    	 * True from construction until run ends, so a task counts as live in isTaskFull even
    	 * before its thread starts.
    	 */
    	protected boolean mRunning;
    	public long mId;
    	public long mActId;
    	public int mProgressType;
    	public FileUploadRunnable(LocalFileData localFile, FileUploaderPost.FileUploadListener listener, long id, long actId, int progressType) {
    		mListener = listener;
    		mLocalFile = localFile;
    		mFileBody = null;
    		md5String = MD5Digest.getFileMD5(localFile.getUploadTempPath());
    		mRunning = true;
    		mId = id;
    		mActId = actId;
    		mProgressType = progressType;
    	}

    	static {
    		mTotalFileSize = new HashMap<Long, Long>();
    		mUploadedSize = new HashMap<Long, Long>();
    		mActTotalFileSize = new HashMap<Long, Long>();
    		mActUploadedSize = new HashMap<Long, Long>();
    		mEventTotalFileSize = new HashMap<Long, Long>();
    		mEventUploadedSize = new HashMap<Long, Long>();
    	}

    	/**
    	 * Returns 0 both for an unknown id and for an unrecognized progress type.
    	 */
    	public static long getTotalFileSize(long id, int progressType) {
    		if(progressType == FileUploaderPost.PROGRESS_TYPE_EVENT) {
    			if (mEventTotalFileSize != null && mEventTotalFileSize.containsKey(id)){
    				return mEventTotalFileSize.get(id);
    			}
    		}
    		else if (progressType == FileUploaderPost.PROGRESS_TYPE_ACT) {
    			if (mTotalFileSize != null && mTotalFileSize.containsKey(id)){
    				return mTotalFileSize.get(id);
    			}
    		} else if (progressType == FileUploaderPost.PROGRESS_TYPE_PRE_ACT) {
    			if (mActTotalFileSize != null && mActTotalFileSize.containsKey(id)){
    				return mActTotalFileSize.get(id);
    			}
    		}
    		return 0l;
    	}

    	/**
    	 * Replaces the entry for actid in both maps of the chosen kind: the total map gets size
    	 * and the uploaded map gets the id argument. Example: setFileSize(500, 7, 42,
    	 * PROGRESS_TYPE_ACT) leaves mTotalFileSize[42]=500 and mUploadedSize[42]=7, so
    	 * getUploadedSize(42, ACT) returns 7.
    	 */
    	public static void setFileSize(long size, long id, long actid, int progressType){
    		if (progressType == FileUploaderPost.PROGRESS_TYPE_EVENT) {
    			if(mEventTotalFileSize == null){
    				mEventTotalFileSize = new HashMap<Long, Long>();
    			}
    			if(mEventTotalFileSize.containsKey(actid)){
    				mEventTotalFileSize.remove(actid);
    			}
    			mEventTotalFileSize.put(actid, size);

    			if(mEventUploadedSize  == null){
    				mEventUploadedSize = new HashMap<Long, Long>();
    			}
    			if(mEventUploadedSize.containsKey(actid)){
    				mEventUploadedSize.remove(actid);
    			}
    			mEventUploadedSize.put(actid, id);
    		}
    		else if (progressType == FileUploaderPost.PROGRESS_TYPE_ACT) {
    			if(mTotalFileSize == null){
    				mTotalFileSize = new HashMap<Long, Long>();
    			}
    			if(mTotalFileSize.containsKey(actid)){
    				mTotalFileSize.remove(actid);
    			}
    			mTotalFileSize.put(actid, size);

    			if(mUploadedSize  == null){
    				mUploadedSize = new HashMap<Long, Long>();
    			}
    			if(mUploadedSize.containsKey(actid)){
    				mUploadedSize.remove(actid);
    			}
    			mUploadedSize.put(actid, id);
    		} else if(progressType == FileUploaderPost.PROGRESS_TYPE_PRE_ACT) {
    			if(mActTotalFileSize == null){
    				mActTotalFileSize = new HashMap<Long, Long>();
    			}
    			if(mActTotalFileSize.containsKey(actid)){
    				mActTotalFileSize.remove(actid);
    			}
    			mActTotalFileSize.put(actid, size);

    			if(mActUploadedSize  == null){
    				mActUploadedSize = new HashMap<Long, Long>();
    			}
    			if(mActUploadedSize.containsKey(actid)){
    				mActUploadedSize.remove(actid);
    			}
    			mActUploadedSize.put(actid, id);
    		}
    	}

    	/**
    	 * Empties both maps of one kind and leaves the other kinds untouched; an unknown type
    	 * clears nothing.
    	 */
    	public static void clearFileSize(int progressType){
    		if (progressType == FileUploaderPost.PROGRESS_TYPE_EVENT) {
    			if(mEventTotalFileSize != null){
    				mEventTotalFileSize.clear();
    			}
    			if(mEventUploadedSize != null){
    				mEventUploadedSize.clear();
    			}
    		} else if (progressType == FileUploaderPost.PROGRESS_TYPE_ACT) {
    			if(mTotalFileSize != null){
    				mTotalFileSize.clear();
    			}
    			if(mUploadedSize != null){
    				mUploadedSize.clear();
    			}

    		}else if (progressType == FileUploaderPost.PROGRESS_TYPE_PRE_ACT) {
    			if(mActTotalFileSize != null)
    				mActTotalFileSize.clear();
    			if(mActUploadedSize != null){
    				mActUploadedSize.clear();
    			}
    		}
    	}

    	public static long getUploadedSize(long id, int progressType) {
    		if (progressType == FileUploaderPost.PROGRESS_TYPE_EVENT) {
    			if (mEventUploadedSize != null && mEventUploadedSize.containsKey(id)){
    				return mEventUploadedSize.get(id);
    			}
    		} else if (progressType == FileUploaderPost.PROGRESS_TYPE_ACT) {
    			if (mUploadedSize != null && mUploadedSize.containsKey(id)){
    				return mUploadedSize.get(id);
    			}
    		} else if (progressType == FileUploaderPost.PROGRESS_TYPE_PRE_ACT) {
    			if (mActUploadedSize != null && mActUploadedSize.containsKey(id)){
    				return mActUploadedSize.get(id);
    			}
    		}
    		return 0l;
    	}

    	public static float getFileScale(FileUploadRunnable fileUploader) {
    		return fileUploader.fileScale;
    	}
    	public void setFileScale(float fileScale) {
    		this.fileScale = fileScale;
    	}

    	public LocalFileData getLocalFileData() {
    		return mLocalFile;
    	}

    	/**
    	 * Sets the flag first, then stops the body if one exists. If cancel comes before run
    	 * creates the body, only the flag takes effect: run still posts the file but reports a
    	 * null response.
    	 */
    	public void cancel() {
    		canceled = true;
    		if(mFileBody != null)
    			mFileBody.cancel();
    	}

    	public boolean isCanceled() {
    		return canceled;
    	}

    	public boolean isRunning() {
    		return mRunning;
    	}

    	/**
    	 * Allows 30 s to connect and 90 s of socket inactivity, with an 8 KB socket buffer.
    	 */
    	private HttpParams createHttpParams() {
    		final HttpParams params = new BasicHttpParams();

    		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
    		HttpConnectionParams.setSoTimeout(params, 90 * 1000);
    		HttpConnectionParams.setSocketBufferSize(params, 8192);

    		return params;
    	}
    	/**
    	 * Builds the client lazily, once until switchNetworkType clears it. It registers http on
    	 * 80 and https on 443 with the default socket factories and sends Connection: Close on
    	 * every request, so connections are not reused.
    	 */
    	protected void createHttpClient() {
    		synchronized(lock) {
    			if(httpClient == null) {
    				final HttpParams params = createHttpParams();

    				final SchemeRegistry schemeRegistry = new SchemeRegistry();
    				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    				schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

    				final ClientConnectionManager manager =  new ThreadSafeClientConnManager(params, schemeRegistry);
    				final HttpClient newClient = new DefaultHttpClient(manager, params);
    				ArrayList<Header> headers = new ArrayList<Header>();
    				headers.add(new BasicHeader("Connection", "Close"));
    				newClient.getParams().setParameter(ClientPNames.DEFAULT_HEADERS, headers);
    				httpClient = newClient;
    			}
    		}
    	}

    	protected HttpClient getHttpClient() {
    		return httpClient;
    	}

    	public void switchNetworkType() {
    		synchronized(lock) {
    			if(httpClient != null) {
    				httpClient.getConnectionManager().shutdown();
    				httpClient = null;
    			}
    		}
    	}

    	/**
    	 * Reports once through the listener, if one is still set: the parsed response, or null
    	 * when the request or parsing threw or the task was canceled. mRunning drops to false only
    	 * after that callback.
    	 */
    	@Override
    	public void run() {
    		// With no file there is nothing to send or report; marking the task not running lets
    		// isTaskFull prune it.
    		if(mLocalFile == null) {
    			mRunning = false;
    			return;
    		}

    		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

    		FileDataRes res = null;
    		try {
    			// Only values that are present and non-empty become query arguments, and md5 is
    			// the digest computed in the constructor.
    			HashMap<String, Object> argsMap = new HashMap<String, Object>();
    			argsMap.put("type", "file");
    			if(mLocalFile.getDuration() != null)
    				argsMap.put("duration", mLocalFile.getDuration().toString());
    			if(mLocalFile.getFarm() != null)
    				argsMap.put("farm", mLocalFile.getFarm());
    			if(!TextUtils.isEmpty(md5String))
    				argsMap.put("md5", md5String);
    			if(mLocalFile.getOriFid() != null)
    				argsMap.put("orgFid", mLocalFile.getOriFid());

    			if(!TextUtils.isEmpty(mLocalFile.getOriSecret()))
    				argsMap.put("orgSecret", mLocalFile.getOriSecret());

    			String url = CloudCommand.getAPIUrl("/file/upload", false, argsMap);
    			HttpPost httpPost = new HttpPost(url);
    			MultipartEntity multiEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

    			File file = new File(mLocalFile.getUploadTempPath());
    			mFileBody = new FileBodyEx(file);
    			// Progress from the body goes through UploadProgressListener2, which is given this
    			// task.
    			mFileBody.setProgressListener(new UploadProgressListener2(this));
    			multiEntity.addPart("file", mFileBody);

    			httpPost.setEntity(multiEntity);
    			httpPost.setHeader("Accept", "application/json");

    			BasicResponseHandler responseHandler = new BasicResponseHandler(); 
    			String strResult;
    			// The client is created and then read under the lock, since switchNetworkType can
    			// null it from another thread. The local copy keeps execute outside the lock, so a
    			// shutdown is not blocked for the whole upload.
    			createHttpClient();
    			HttpClient client = null;
    			synchronized(lock) {
    				client = this.httpClient;
    			}
    			// BasicResponseHandler returns the body as text and throws for status codes of 300
    			// and above, which ends in the catch with a null result.
    			strResult = client.execute(httpPost, responseHandler);

    			Gson gson = GsonUtil.createGson(); 
    			res = gson.fromJson(strResult, FileDataRes.class);
    		}
    		catch(Exception e) {
    			e.printStackTrace();
    		}
    		catch( NoClassDefFoundError error)
    		{
    			error.printStackTrace();
    		}
    		if(mListener != null)
    			mListener.onFileUploadDone(mLocalFile, !canceled ? res : null);
    		mRunning = false;
    	}
    }
}
