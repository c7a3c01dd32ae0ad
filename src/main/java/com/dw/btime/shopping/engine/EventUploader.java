/*
 * Keeps a working list of local event posts and uploads their files. It loads the posts from
 * EventPostDao, copies each local file to a temp file and hands it to a FileUploaderPost. When
 * every item of a post is finished, it sends the post to "/event/post/new". Progress on posts and
 * items is kept in integer local codes, which these methods move between values. The eventPosts
 * list is shared and guarded by lock, and the static access/is/set methods expose private state
 * and steps to the helper classes. Upload callbacks update the item, persist the post through
 * updatePost and post runnables to a Handler. After each finished file, the callback also posts an
 * EventUploadKickoff.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventPostItem;
import com.bravero.webser.event.api.NewEventPostRes;
import com.bravero.webser.file.api.FileDataRes;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.dao.BlockUploadDBAdapter;
import com.dw.btime.shopping.engine.dao.EventPostDao;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.LocalPostUploadThread;
import unnamed.EventPostUploadListener;
import unnamed.PostStatusUpdateRunnable;
import unnamed.UploadFailNotifyRunnable;
import unnamed.EventUploadKickoff;
import unnamed.EventProgressNotifier;
import unnamed.EventUploadTask;

/**
 * Registers itself as the listener on every addFile call in uploadFile, so the onFileUploadDone
 * and onProgress methods below receive the results for files this class queued.
 */
public class EventUploader implements FileUploaderPost.FileUploadListener {
    public static final String MSG_EVENT_UPLOAD_FILE_NOT_EXIST =
            "MSG.EVENT.UPLOAD.FILE.NOT.EXIST";
    public static final String MSG_EVENT_UPLOAD_CREATE_TEMP_FAIL =
            "MSG.EVENT.UPLOAD.CREATE.TEMP.FAIL";
    public static final String MSG_EVENT_UPLOAD = "MSG.EVENT.UPLOAD";
    public static final String MSG_EVENT_UPLOAD_PROGRESS =
            "MSG.EVENT.UPLOAD.PROGRESS";

    /**
     * Created once in the constructor. Its isTaskFull check limits how many files uploadFiles
     * hands over in one pass.
     */
    private FileUploaderPost fileUploader;
    /**
     * Shared working list. It is null until loadLocalPosts or setEventPosts assigns it, and the
     * methods here that change it do so inside synchronized (lock).
     */
    private ArrayList<EventPost> eventPosts;
    private Context context;
    /**
     * Monitor for eventPosts. getLock exposes it so helper classes can use the same lock.
     */
    private Object lock = null;

    /**
     * Set by start and cleared by loadLocalPosts after one database load, so each start causes at
     * most one reload or merge.
     */
    private volatile boolean started = false;
    private volatile boolean stopped = false;
    /**
     * Plain (non-volatile) flags written through setLoading and setPhotoCopying. loadPosts starts
     * no new task while loading is true.
     */
    private boolean loading = false;
    private boolean photoCopying = false;
    /**
     * Created without a Looper, so it binds to the looper of the thread that builds this object.
     * Every status, progress and kickoff runnable runs there.
     */
    private Handler handler = new Handler();

    public EventUploader(Context context) {
        this.context = context;
        // Initialises the block-upload database adapter with the engine's context, not the one
        // passed in.
        BlockUploadDBAdapter.Instance(BTEngine.singleton().getContext());
        fileUploader = new FileUploaderPost();
        lock = new Object();
    }

    // Accessors used by the upload helper classes.
    public static void setEventPosts(EventUploader uploader, ArrayList eventPosts) {
        uploader.eventPosts = eventPosts;
    }

    public static ArrayList getEventPosts(EventUploader uploader) {
        return uploader.eventPosts;
    }

    public static Context getContext(EventUploader uploader) {
        return uploader.context;
    }

    public static Object getLock(EventUploader uploader) {
        return uploader.lock;
    }

    public static boolean isStarted(EventUploader uploader) {
        return uploader.started;
    }

    public static boolean isStopped(EventUploader uploader) {
        return uploader.stopped;
    }

    public static void setLoading(EventUploader uploader, boolean loading) {
        uploader.loading = loading;
    }

    public static boolean isLoading(EventUploader uploader) {
        return uploader.loading;
    }

    public static void setPhotoCopying(EventUploader uploader, boolean photoCopying) {
        uploader.photoCopying = photoCopying;
    }

    public static boolean isPhotoCopying(EventUploader uploader) {
        return uploader.photoCopying;
    }

    /**
     * Precondition: post.getPid() must be non-null whenever a listed post has a pid, because it is
     * unboxed in the comparison.
     */
    public void deletePost(EventPost post) {
        boolean found = false;
        synchronized (lock) {
            if (eventPosts != null) {
                EventPost p;
                for (Iterator<EventPost> i = eventPosts.iterator();
                     i.hasNext(); ) {
                    p = i.next();
                    // Pids are compared as long values, so two distinct Long objects holding the
                    // same number match.
                    if (p != null && p.getPid() != null &&
                            p.getPid().longValue() == post.getPid().longValue()) {
                        // Only flags a queued post with local 4 and stops. removePendingPosts
                        // later removes it from the list and its queued files from the uploader.
                        p.setLocal(4);
                        found = true;
                        break;
                    }
                }
                // Returns only when the post was found in the list. Otherwise control falls
                // through to delete the temp copies directly.
                if (found) return;
            }
        }
        
        // Reached when the post is not in the working list. Each item that EventMgr.isLocal
        // accepts has its temp file deleted here.
        List<EventPostItem> itemList = post.getItemList();
        if (itemList != null && itemList.size() > 0) {
            Gson gson = GsonUtil.createGson();
            for (EventPostItem item : itemList) {
                if (item != null) {
                    if (EventMgr.isLocal(item)) {
                        LocalFileData fileData = null;
                        try {
                            // If parsing throws, fileData stays null and null is what
                            // deleteTempFile receives.
                            fileData = gson.fromJson(item.getData(), LocalFileData.class);
                        } catch (Exception e) {

                        }
                        LargeFileUploadRunnable.deleteTempFile(fileData);
                    }
                }
            }
        }

    }

    /**
     * started is set before loadPosts so that the task's loadLocalPosts reloads or merges from the
     * database. stopped is cleared so a later stop can be detected again.
     */
    public void start() {
        started = true;
        stopped = false;
        loadPosts();
    }

    public void switchNetworkType() {
        fileUploader.switchNetworkType();
    }

    public void stop() {
        stopped = true;
    }

    public static void accessLoadPosts(EventUploader uploader) {
        uploader.loadPosts();
    }

    /**
     * Does nothing while loading is true. Only Error thrown by creating or executing
     * EventUploadTask is caught; exceptions propagate to the caller.
     */
    private void loadPosts() {
        if (!loading) {
            try {
                new EventUploadTask(this, null).execute(Integer.valueOf(0));
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    public void resetFileSize(long totalSize, int type) {
        // Passes total 0 and taskId 0, with totalSize as the add argument in setFileSize's (total,
        // taskId, add, type) order.
        FileUploaderPost.FileUploadRunnable.setFileSize(0, 0, totalSize, type);
    }

    public void clearFileSize(int type) {
        FileUploaderPost.FileUploadRunnable.clearFileSize(type);
    }

    public long getTotalFileSize(long taskId, int type) {
        return FileUploaderPost.FileUploadRunnable.getTotalFileSize(taskId, type);
    }

    public long getUploadedFileSize(long taskId, int type) {
        return FileUploaderPost.FileUploadRunnable.getUploadedSize(taskId, type);
    }

    public void setTotalFileSize(long total, long taskId, long add, int type) {
        FileUploaderPost.FileUploadRunnable.setFileSize(total, taskId, add, type);
    }

    public static void accessRemovePendingPosts(EventUploader uploader) {
        uploader.removePendingPosts();
    }

    /**
     * Rescans from the start after each removal, because removing from eventPosts inside a
     * for-each loop would throw ConcurrentModificationException. The loop ends once no post with
     * local 4 remains.
     */
    private void removePendingPosts() {
        synchronized (lock) {
            if (eventPosts != null) {
                EventPost post = findPendingPost();
                while (post != null) {
                    removeItemFiles(post);
                    eventPosts.remove(post);

                    post = findPendingPost();
                }
            }
        }
    }

    public static void accessRemoveItemFiles(EventUploader uploader, EventPost post) {
        uploader.removeItemFiles(post);
    }

    /**
     * Only items at local 2 are acted on, which is the value nextFileToUpload sets when it hands
     * an item to the uploader.
     */
    private void removeItemFiles(EventPost post) {
        Gson gson = GsonUtil.createGson();
        List<EventPostItem> itemList = post.getItemList();
        if (itemList != null && itemList.size() > 0) {
            for (EventPostItem item : itemList) {
                if (item != null) {
                    Integer local = item.getLocal();
                    if (local != null && local == 2) {
                        LocalFileData fileData = null;
                        try {
                            fileData = gson.fromJson(item.getData(), LocalFileData.class);
                        } catch (Exception e) {

                        }

                        if (fileData != null) {
                            // Sets pid and item index the same way nextFileToUpload did before
                            // addFile, then passes the data to removeFile.
                            fileData.setPid(post.getPid());
                            // indexOf uses equals, so if two items are equal the index of the
                            // first one is used.
                            fileData.setItemIndex(itemList.indexOf(item));
                            fileUploader.removeFile(fileData);
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns the first post whose local is 4, or null for a null or empty list. Posts with a null
     * local are skipped.
     */
    private EventPost findPendingPost() {
        if (eventPosts != null && eventPosts.size() > 0) {
            for (EventPost post : eventPosts) {
                if (post != null && post.getLocal() != null) {
                    int status = post.getLocal();
                    if (status == 4) {
                        return post;
                    }
                }
            }
        }
        return null;
    }

    public static void accessLoadLocalPosts(EventUploader uploader) {
        uploader.loadLocalPosts();
    }

    /**
     * Does nothing unless started is true. With a non-empty list, it merges database posts whose
     * pid is not already listed; otherwise it replaces the list with the query result. Either way
     * started is then cleared. Posts at local 3, 6 or 2 are left out.
     */
    private void loadLocalPosts() {
        synchronized (lock) {
            if (eventPosts != null && eventPosts.size() > 0) {
                if (started) {
					ArrayList<EventPost> loadedPosts = EventPostDao.Instance().queryLocalPostList(0);
					if (loadedPosts != null) {
						int size = loadedPosts.size();
						// Walks backwards and inserts at index 0 so database order is kept at the
						// front. For example, loaded [A,B,C] adds C, then B before it, then A,
						// giving [A,B,C,...existing].
						for (int i = size - 1; i >= 0; i--) {
							EventPost post = loadedPosts.get(i);
							if (post != null && post.getLocal() != null) {
								int status = post.getLocal();
								if (status != 3
									&& status != 6
									&& status != 2
									&& findPostByPid(post.getPid()) == null) {
									List<EventPostItem> itemList = post.getItemList();
									if (itemList != null) {
										for (EventPostItem item : itemList) {
											if (item != null) {
												Integer local = item.getLocal();
												// && binds tighter than ||, so an item is left
												// unchanged when its local is 0, when it is -3, or
												// when its type is null.
												if (local != null && local == 0 ||
													local != null && local == -3 ||
													item.getType() == null) {
													continue;
												}

												// Re-queues the remaining items: types 6 and 7 go to
												// 0, so nextFileToUpload never claims them, and
												// other types go to 1. copyPendingPhotos later moves
												// type 0 items from 1 to 7.
												if (item.getType() == 6 || item.getType() == 7) {
													item.setLocal(0);
												} else {
													item.setLocal(1);
												}
											}
										}
									}

									eventPosts.add(0, post);
								}
							}
						}
					}

					// Clearing started limits the merge to once per start call, even if
					// loadLocalPosts runs again.
					started = false;
				}
            } else if (started) {
                // The query may return null; the check below then skips processing, and eventPosts
                // stays null.
                eventPosts = EventPostDao.Instance().queryLocalPostList(0);

                if (eventPosts != null && eventPosts.size() > 0) {
                    int size = eventPosts.size();
                    // Walks backwards so remove(i) only shifts entries that have already been
                    // visited.
                    for (int i = size - 1; i >= 0; i--) {
                        EventPost post = eventPosts.get(i);
                        if (post != null && post.getLocal() != null) {
                            int status = post.getLocal();
                            if (status != 3
                                    && status != 6
                                    && status != 2) {
                                List<EventPostItem> itemList = post.getItemList();
                                if (itemList != null) {
                                    for (EventPostItem item : itemList) {
                                        if (item != null) {
                                            Integer local = item.getLocal();
                                            if (local != null && local == 0 ||
                                                    local != null && local == -3 ||
                                                    item.getType() == null) {
                                                continue;
                                            }
                                            if (item.getType() == 6 || item.getType() == 7) {
                                                item.setLocal(0);
                                            } else {
                                                item.setLocal(1);
                                            }
                                        }
                                    }
                                }
                            } else {
                                eventPosts.remove(i);
                            }
                        }
                    }
                }

                started = false;
            }
        }
    }

    public static void accessCopyPendingPhotos(EventUploader uploader) {
        uploader.copyPendingPhotos();
    }

    /**
     * Precondition: eventPosts must be non-null, because the for-each would throw on null. Each
     * file copy runs while lock is held.
     */
    private void copyPendingPhotos() {
        synchronized (lock) {
            for (EventPost post : eventPosts) {
                if (post != null) {
                    List<EventPostItem> itemList = post.getItemList();
                    if (itemList != null) {
                        for (EventPostItem item : itemList) {
                            if (item != null) {
                                Integer local = item.getLocal();
                                if (local != null && local == 1) {
                                    if (item.getType() != null && item.getType() == 0) {
                                        // The item is set to 7 before copying. nextFileToUpload
                                        // claims type 0 items only at 7, so photos become
                                        // uploadable only after this step.
                                        item.setLocal(7);
                                        copyItemFile(item);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static void accessCopyItemFile(EventUploader uploader, EventPostItem item) {
        uploader.copyItemFile(item);
    }

    private void copyItemFile(EventPostItem item) {
        if (item != null && item.getType() != null && item.getType() == 0) {
            // Only type 0 items that EventMgr.isLocal accepts are copied. If parsing fails, null
            // is passed to Utils.copyFile.
            if (EventMgr.isLocal(item)) {
                LocalFileData fileData = null;
                try {
                    fileData = GsonUtil.createGson().fromJson(item.getData(), LocalFileData.class);
                } catch (Exception e) {

                }
                Utils.copyFile(fileData);
            }
        }
    }

    public void copyPhotoIfNeed() {
        // Starts a new LocalPostUploadThread on every call.
        new LocalPostUploadThread(this).start();
    }

    public static void accessUploadFiles(EventUploader uploader) {
        uploader.uploadFiles();
    }

    /**
     * Each nextFileToUpload call claims one item by setting its local to 2, so the loop never gets
     * the same item twice. It stops when no item is ready or the uploader reports it is full.
     */
    private void uploadFiles() {

        if (fileUploader.isTaskFull()) {
            return;
        }

        LocalFileData fileData = nextFileToUpload();
        while (fileData != null) {
            uploadFile(fileData);
            if (fileUploader.isTaskFull()) {
                break;
            }
            fileData = nextFileToUpload();
        }
    }

    /**
     * Copies the source into a temp file under getUploadTempDir and queues that copy. A missing
     * source or empty path marks the item skipped (-3). A temp-file or copy failure, or an empty
     * copy, marks it failed (3) and notifies listeners.
     */
    private void uploadFile(LocalFileData fileData) {
        String originuri = fileData.getExistFilePath();
        if (originuri != null && !originuri.equals("")) {
            String copyuri = "";
            File copyfile = null;
            float ration = 0;
            File file = new File(originuri);
            if (!file.exists()) {
                markItemSkipped(fileData);
                return;
            }
            String targetdir = getUploadTempDir();
            String fileExt = Utils.getFileType(originuri);
            try {
                // File.createTempFile throws IOException if the target directory does not exist.
                // That leaves copyfile null and takes the failure path below.
                copyfile = File.createTempFile("tmp", fileExt, new File(targetdir));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (copyfile == null) {
                EventPost post = findPostByPid(fileData.getPid());
                if (post != null) {
                    markItemFailed(fileData);
                    notifyPostStatus(post);
                    notifyPostChanged(post);
                }
                return;
            }

            // Deletes the empty placeholder that createTempFile created, keeping only its unique
            // name for the copy to write.
            if (copyfile.exists()) {
                copyfile.delete();
            }

            // The media type comes from getFilePath, while the bytes are read from
            // getExistFilePath.
            int mediaType = Utils.getMediaType(fileData.getFilePath());
            boolean copySucc = true;
            if (mediaType == 1
                 && !Utils.isGIF(fileData.getFilePath())) {
                try {
                    // Photos other than GIFs are re-encoded through copyPhoto with 800, 800 and
                    // 85. An OutOfMemoryException counts as a failed copy.
                    copySucc = Utils.copyPhoto(originuri, copyfile.getAbsolutePath(), 800, 800, 85);
                } catch (OutOfMemoryException e) {
                    e.printStackTrace();
                    copySucc = false;
                }
            } else {
                copySucc = Utils.copyFile(new File(originuri), copyfile);
            }

            if (!copySucc) {
                EventPost post = findPostByPid(fileData.getPid());
                if (post != null) {
                    markItemFailed(fileData);
                    notifyPostStatus(post);
                    notifyPostChanged(post);
                }
                return;
            }

            copyuri = copyfile.getAbsolutePath();
            // A zero-length copy is treated as a failure, which also keeps ration from being a
            // division by zero.
            if (copyfile != null && copyfile.length() > 0) {
                if (file != null) {
                    // Ratio of original size to copy size. For example, a 4,000,000-byte original
                    // re-encoded to 500,000 bytes gives 8.0.
                    ration = (float) file.length() / (float) copyfile.length();
                }
            } else {
                EventPost post = findPostByPid(fileData.getPid());
                if (post != null) {
                    markItemFailed(fileData);
                    notifyPostStatus(post);
                    notifyPostChanged(post);
                }
                return;
            }

            // The temp path is stored so that onFileUploadDone can rename the copy into the cache
            // or delete it.
            fileData.setUploadTempPath(copyuri);
            fileUploader.addFile(context, fileData, this, ration,
                    fileData.getPid(), 0, 1);
        } else {
            markItemSkipped(fileData);
        }
    }

    /**
     * Precondition: eventPosts is non-null and each listed post has a non-null local, since
     * post.getLocal() is unboxed in the comparisons. Before scanning items, a post still at 1
     * moves to 2 when it has no item list or all items are finished, and the change is persisted
     * and announced. Posts at 5 are announced again on every scan.
     */
    private LocalFileData nextFileToUpload() {
        synchronized (lock) {
            int localStatus;
            for (EventPost post : eventPosts) {
                if (post != null) {
                    long tid = 0;
                    if (post.getTid() != null)
                        tid = post.getTid();
                    // A null tid is treated as 0 when building the database key.
                    int postKey = EventMgr.createPostKey("latest", tid);
                    List<EventPostItem> itemList = post.getItemList();
                    if (itemList == null) {
                        if (post.getLocal() == 1) {
                            post.setLocal(2);
                            EventPostDao.Instance().updatePost(postKey, post);
                            notifyPostStatus(post);
                        }
                        if (post.getLocal() == 5) {
                            notifyPostStatus(post);
                        }
                        continue;
                    }
                    if (post.getLocal() == 1 && allItemsFinished(post)) {
                        post.setLocal(2);
                        EventPostDao.Instance().updatePost(postKey, post);
                        notifyPostStatus(post);
                    }
                    if (post.getLocal() == 5) {
                        notifyPostStatus(post);
                    }
                    for (EventPostItem item : itemList) {
                        if (item != null) {
                            int lpid;
                            localStatus = 1;
                            Integer local = item.getLocal();
                            int itype = -1;
                            if (item.getType() != null)
                                itype = item.getType();
                            // Type 0 items are ready at 7, the value set by copyPendingPhotos.
                            // Every other type is ready at 1.
                            if (itype == 0) {
                                localStatus = 7;
                            }
                            if ((local != null && local == localStatus)) {
                                // Claiming the item (setting it to 2) also moves its post from 1
                                // to 2, so the first claimed file changes the post's status.
                                item.setLocal(2);
                                if (post.getLocal() == 1) {
                                    post.setLocal(2);
                                    EventPostDao.Instance().updatePost(postKey, post);
                                    notifyPostStatus(post);
                                }

                                LocalFileData fileData = GsonUtil.createGson().fromJson(item.getData(), LocalFileData.class);
                                fileData.setPid(post.getPid());
                                // The index is recorded so callbacks can find the item again
                                // through getPostItem. Status 0 is reset on the decoded copy.
                                lpid = itemList.indexOf(item);
                                fileData.setItemIndex(lpid);
                                fileData.setStatus(0);

                                return fileData;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * True while any item is at 2, meaning it was handed to the uploader and its callback has not
     * yet changed it.
     */
    private boolean hasReadyItem(EventPost post) {
        List<EventPostItem> itemList = post.getItemList();
        if (itemList != null) {
            for (EventPostItem item : itemList) {
                if (item != null && item.getLocal() != null
                        && item.getLocal() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when every non-null item with a non-null local is 0 or -3. Null items and null locals
     * are ignored, and a null or empty list counts as finished. For example, locals [0,-3,null]
     * give true and [0,2] give false.
     */
    private boolean allItemsFinished(EventPost post) {
        List<EventPostItem> itemList = post.getItemList();
        if (itemList != null) {
            for (EventPostItem item : itemList) {
                if (item != null && item.getLocal() != null) {
                    if (item.getLocal() != 0
                            && item.getLocal() != -3) {
                        return false;
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Returns the first post at 2 or 5 whose items are all finished, with its -3 items already
     * stripped, or null.
     */
    private EventPost findPostToSubmit() {
        synchronized (lock) {
            for (EventPost post : eventPosts) {
                if (post != null) {
                    if ((post.getLocal() == 2 || post.getLocal() == 5)
                            && allItemsFinished(post)) {
                        return removeFailedItems(post);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Removes items at -3, the value markItemSkipped sets, from the post's own list in place.
     * Walks backwards so removals do not shift unvisited indices.
     */
    private EventPost removeFailedItems(EventPost post) {
        if (post != null) {
            List<EventPostItem> itemList = post.getItemList();
            if (itemList != null) {
                for (int i = itemList.size() - 1; i >= 0; i--) {
                    EventPostItem item = itemList.get(i);
                    if (item != null && item.getLocal() != null
                            && item.getLocal() == -3) {
                        itemList.remove(i);
                    }
                }
            }
        }
        return post;
    }

    public static void accessSubmitPosts(EventUploader uploader) {
        uploader.submitPosts();
    }

    /**
     * The loop ends because submitPost removes each post from eventPosts before the next search.
     */
    private void submitPosts() {
        EventPost post = findPostToSubmit();
        while (post != null) {
            submitPost(post);
            post = findPostToSubmit();
        }
    }

    /**
     * Removes the post under lock first, so findPostToSubmit cannot return it again. With no
     * network, the post is set to 3, persisted, updated in EventMgr's "latest" list and announced.
     * With a network, it is sent through runPost with an EventPostUploadListener.
     */
    private void submitPost(EventPost post) {
        synchronized (lock) {
            eventPosts.remove(post);
        }
        EventPostUploadListener listener = new EventPostUploadListener(this, post);
        String command = "/event/post/new";
        if (!Utils.networkIsAvailable(context)) {
            if (post != null) {
                post.setLocal(3);
                int key = EventMgr.createPostKey("latest", post.getTid());
                EventPostDao.Instance().updatePost(key, post);
                BTEngine.singleton().getEventMgr().updateEventPost("latest", post, post);
                notifyPostStatus(post);
            }
        } else {
            BTEngine.singleton().getCloudCommand().runPost(command, null, post, NewEventPostRes.class, listener);
        }
    }

    public static void accessNotifyPostStatus(EventUploader uploader, EventPost post) {
        uploader.notifyPostStatus(post);
    }

    /**
     * Reads tid, pid and local now and posts them to the handler, so listeners see the values from
     * this moment. Each is unboxed here, so none may be null.
     */
    private void notifyPostStatus(EventPost post) {
        if (post != null) {
            long tid = post.getTid();
            long pid = post.getPid();
            int local = post.getLocal();
            handler.post(new PostStatusUpdateRunnable(this, tid, pid, local));
        }
    }

    /**
     * The post argument is not passed on; only this uploader goes to UploadFailNotifyRunnable.
     */
    private void notifyPostChanged(EventPost post) {
        handler.post(new UploadFailNotifyRunnable(this));
    }

    /**
     * Linear search that returns the first post with this pid, or null. It takes no lock itself.
     */
    private EventPost findPostByPid(long pid) {
        for (EventPost post : eventPosts) {
            if (post != null) {
                if (post.getPid() != null && post.getPid() == pid) {
                    return post;
                }
            }
        }
        return null;
    }

    /**
     * No bounds check: an index outside the item list throws IndexOutOfBoundsException.
     */
    private EventPostItem getPostItem(EventPost post, int index) {
        List<EventPostItem> itemList = post.getItemList();
        return itemList.get(index);
    }

    @Override
    public void onFileUploadDone(LocalFileData fileData, int result) {
    }

    /**
     * An upload counts as successful only when fileDataRes is non-null and its rc is 0. rc 6001 is
     * also logged to Flurry. The whole update runs under lock, and a kickoff is always posted
     * afterwards.
     */
    @Override
    public void onFileUploadDone(LocalFileData fileData,
                                 FileDataRes fileDataRes) {
        synchronized (lock) {
            EventPost post = findPostByPid(fileData.getPid());
            boolean succ = false;
            if (post != null) {
                Gson gson = GsonUtil.createGson();
                EventPostItem item = getPostItem(post,
                        fileData.getItemIndex());
                if (fileDataRes != null) {
                    if (fileDataRes.getRc() == 6001) {
                        Map<String, String> eventMap = new HashMap<String, String>();
                        eventMap.put("From", "new post");
                        Flurry.logEvent("Error File Upload Fail", eventMap);
                    }
                    if (fileDataRes.getRc() == 0) {
                        succ = true;
                    }
                }
                if (succ) {
                    // The server's file data replaces the item's local data, so the persisted item
                    // now refers to the uploaded file.
                    String data = gson.toJson(fileDataRes.getFileData());
                    String[] files;
                    int mediaType = Utils.getMediaType(fileData.getUploadTempPath());
                    // Non-GIF photos use the large image URL and delete getFilePath. Videos (media
                    // type 3) log the result and delete the source only when it lies under the
                    // capture temp path. GIFs delete getFilePath.
                    if (mediaType == 1 && !Utils.isGIF(fileData.getUploadTempPath())) {
                        files = ImageUrlUtil.getLargeImageUrl(fileDataRes.getFileData());
                        Utils.deleteFile(fileData.getFilePath());
                    } else {
                        files = ImageUrlUtil.getFileUrl(fileDataRes.getFileData());
                        if (mediaType == 3) {
                            HashMap<String, String> args = new HashMap<String, String>();
                            args.put("Result", "successful");
                            Flurry.logEvent("Video Uploader End", args);
                            String filePath = fileData.getSrcFilePath();
                            if (!TextUtils.isEmpty(filePath) && filePath.startsWith(Config.getCaptureTempPath())) {
                                File file = new File(filePath);
                                file.delete();
                            }
                        } else if (Utils.isGIF(fileData.getUploadTempPath())) {
                            Utils.deleteFile(fileData.getFilePath());
                        }
                    }
                    if (files != null) {
                        File tmp = new File(fileData.getUploadTempPath());
                        // The uploaded temp copy is renamed to files[1] and registered with
                        // FileCacheMgr.
                        tmp.renameTo(new File(files[1]));
                        FileCacheMgr.Instance().addFile(files[1]);
                    }
                    item.setData(data);
                    item.setLocal(0);

                    long tid = 0;
                    if (post.getTid() != null) {
                        tid = post.getTid();
                    }
                    int p = EventMgr.createPostKey("latest", tid);
                    EventPostDao.Instance().updatePost(p, post);

                    // A post already at 3 leaves the list once no item is still at 2, and its
                    // final status is then announced.
                    if (post.getLocal() == 3) {
                        if (!hasReadyItem(post)) {
                            eventPosts.remove(post);
                            notifyPostStatus(post);
                        }
                    }
                } else {
                    long tid = 0;
                    if (post.getTid() != null) {
                        tid = post.getTid();
                    }
                    // On failure, the item goes to 3 and keeps its serialized LocalFileData as
                    // data. The post goes to 3 unless it is at 5.
                    item.setLocal(3);
                    try {
                        item.setData(gson.toJson(fileData));
                    } catch (Exception e) {

                    }

                    if (post.getLocal() == null || post.getLocal() != 5) {
                        post.setLocal(3);
                        int p = EventMgr.createPostKey("latest", tid);
                        EventPostDao.Instance().updatePost(p, post);
                    }

                    File tmp = new File(fileData.getUploadTempPath());
                    tmp.delete();

                    // The post leaves the working list only after its last outstanding item (local
                    // 2) has reported back.
                    if (!hasReadyItem(post)) {
                        eventPosts.remove(post);
                        if (post.getLocal() != null && post.getLocal() == 5) {
                            notifyPostStatus(post);
                        } else {
                            notifyPostStatus(post);
                        }
                    }
                }
            } else {
                // For an unknown pid, only the temp copy is deleted.
                File tmp = new File(fileData.getUploadTempPath());
                tmp.delete();
            }
        }
        // Posted after the lock is released, so the next upload round starts from the handler
        // thread.
        handler.post(new EventUploadKickoff(this));
    }

    private void notifyProgress(LocalFileData fileData,
                                long totalSize, long uploadedSize, float ratio, long postId) {
        // Progress is posted to the handler so listeners receive it on the handler's thread, in
        // call order.
        handler.post(new EventProgressNotifier(this, fileData, totalSize, uploadedSize, postId, ratio));
    }

    /**
     * Intentionally empty; only onProgress is forwarded.
     */
    @Override
    public void onActProgress(LocalFileData fileData, long totalSize,
                              long uploadedSize, float ratio, long postId) {
    }

    @Override
    public void onProgress(LocalFileData fileData, long totalSize,
                           long uploadedSize, float ratio, long postId) {
        notifyProgress(fileData, totalSize, uploadedSize, ratio, postId);
    }

    /**
     * Same bookkeeping as the failure branch of onFileUploadDone, but it neither rewrites the
     * item's data nor deletes a temp file.
     */
    private void markItemFailed(LocalFileData fileData) {
        synchronized (lock) {
            EventPost post = findPostByPid(fileData.getPid());
            if (post != null) {
                long tid = 0;
                if (post.getTid() != null) {
                    tid = post.getTid();
                }
                EventPostItem item = getPostItem(post, fileData.getItemIndex());
                if (item != null) {
                    item.setLocal(3);
                    if (post.getLocal() == null || post.getLocal() != 5) {
                        post.setLocal(3);
                        int p = EventMgr.createPostKey("latest", tid);
                        EventPostDao.Instance().updatePost(p, post);
                    }
                    if (!hasReadyItem(post)) {
                        eventPosts.remove(post);
                        if (post.getLocal() != null && post.getLocal() == 5) {
                            notifyPostStatus(post);
                        } else {
                            notifyPostStatus(post);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets only the item to -3. The post status stays as it is and nothing is announced.
     * allItemsFinished counts -3 as done, and findPostToSubmit strips such items.
     */
    private void markItemSkipped(LocalFileData fileData) {
        synchronized (lock) {
            EventPost post = findPostByPid(fileData.getPid());
            if (post != null) {
                EventPostItem item = getPostItem(post, fileData.getItemIndex());
                if (item != null) {
                    item.setLocal(-3);
                }
            }
        }
    }

    public static String accessUploadTempDir(EventUploader uploader) {
        return uploader.getUploadTempDir();
    }

    /**
     * Returns the path only and does not create the directory, so createTempFile in uploadFile
     * relies on it already existing.
     */
    private String getUploadTempDir() {
        File packDir = new File(Config.CACHE_DIR, "tmp_event_upload");
        return packDir.getAbsolutePath();
    }

}
