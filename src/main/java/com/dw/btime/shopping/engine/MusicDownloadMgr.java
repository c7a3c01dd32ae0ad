/*
 * Queues music downloads and runs a single worker thread for them. add creates a DownloadTask2 in
 * pendingTasks, and the static accessors hand the lists, the lock object and the stop flag to
 * other classes such as the MusicDownloadWorker. startDownload and stop signal that lock with
 * notifyAll. pause and delete drop a task from the active list and from the pending queue, and
 * pause also cancels the running file transfer and deletes the local file. updateDownState turns a
 * progress result into download-state codes on the TreasuryMgr track and album records.
 */
package com.dw.btime.shopping.engine;

import android.text.TextUtils;

import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.util.BTLog;
import com.dw.btime.shopping.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import unnamed.DownloadTask2;
import unnamed.MusicDownloadWorker;

public class MusicDownloadMgr {
    /**
     * Null when no worker exists. stop sets it back to null after a successful join, and
     * startDownload then starts a fresh thread.
     */
    private Thread downloadThread;
    /**
     * Set true by stop while holding lock, reset to false by startThread, and exposed through
     * isStopped.
     */
    private boolean stopped;
    /**
     * Matched by findTask and removeTask on both key (the url) and filePath.
     */
    private List<DownloadTask2> activeTasks = new ArrayList<DownloadTask2>();
    /**
     * FIFO queue of tasks not yet started; cancel matches its entries on key alone.
     */
    private Queue<DownloadTask2> pendingTasks = new LinkedList<DownloadTask2>();
    /**
     * Guards both task collections and the stop flag; notifyAll on it wakes any thread waiting on
     * this object.
     */
    private Object lock = new Object();
    /**
     * Set only through setFileThread. pause and delete touch it only when it is non-null and a
     * matching active task was found.
     */
    private DownloadFileThread fileThread;

    public MusicDownloadMgr() {
        startThread();
    }

    // Accessors used by the download worker thread.
    public static List getActiveTasks(MusicDownloadMgr mgr) {
        return mgr.activeTasks;
    }

    public static Queue getPendingTasks(MusicDownloadMgr mgr) {
        return mgr.pendingTasks;
    }

    public static Object getLock(MusicDownloadMgr mgr) {
        return mgr.lock;
    }

    public static boolean isStopped(MusicDownloadMgr mgr) {
        return mgr.stopped;
    }

    public static void setFileThread(MusicDownloadMgr mgr, DownloadFileThread fileThread) {
        mgr.fileThread = fileThread;
    }

    /**
     * Does nothing while a thread reference is held. It clears stopped first, so a manager that
     * was stopped can run again.
     */
    private void startThread() {
        if (downloadThread == null) {
            stopped = false;
            MusicDownloadWorker downloadWorker = new MusicDownloadWorker(this, null);
            downloadThread = new Thread(downloadWorker);
            downloadThread.setName("download-manager");
            downloadThread.start();
        }
    }

    /**
     * The flag is set and signalled inside the lock so a thread waiting on it sees the change. The
     * join happens after the synchronized block, so the worker can still take the lock while it
     * finishes. If the join is interrupted, downloadThread stays set, and a later startDownload
     * will not start a new thread.
     */
    public void stop() {
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
        if (downloadThread != null) {
            try {
                downloadThread.join();
                downloadThread = null;
            } catch (InterruptedException e) {
            }
        }
    }

    public void add(int musicId, int albumid,boolean isAlbum,boolean startNow, String filePath, String url, MusicDownloadMgr.OnDownloadListener l) {
        // Calls with a null path, url or listener, or with no valid SD card, are dropped without
        // notice.
        if (filePath == null || url == null || l == null) {
            return;
        }
        if (!Utils.isSDCardValid()) {
            BTLog.e("MusicDownLoadMgr", "sdcard invaild");
            return;
        }
        // startNow only makes sure the thread exists and signals the lock; the task is queued
        // below in either case.
        if (startNow) {
            startDownload();
        }
        synchronized (lock) {
            // The duplicate check looks only at active tasks; the same url and path can be queued
            // twice while they are still pending.
            DownloadTask2 findTask = findTask(url, filePath);
            if (findTask == null) {
                DownloadTask2 task = new DownloadTask2(musicId, albumid, url, filePath,isAlbum,l);
                pendingTasks.add(task);
            }
        }
    }

    /**
     * Restarts the worker if stop has cleared it or none was started, then wakes waiters on the
     * lock.
     */
    public void startDownload() {
        if (downloadThread == null) {
            startThread();
        }
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Looks only at pending tasks and removes the first one whose key equals the argument. It
     * returns true only if a task was removed, and false for a null key.
     */
    public boolean cancel(String key) {
        boolean result = false;
        if (key != null) {
            synchronized (lock) {
                Iterator<DownloadTask2> it = pendingTasks.iterator();
                while (it.hasNext()) {
                    DownloadTask2 task = it.next();
                    if (key.equals(task.key)) {
                        it.remove();
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The active task is looked up before removeTask drops it, because the transfer is cancelled
     * and the size reset only when such a task existed. The order is: stop the transfer, drop the
     * active task, drop a pending task with the same url, reset the size, then delete the file.
     * The nested synchronized blocks in the helpers re-enter the same lock.
     */
    public void pause(String url, String filePath) {
        synchronized (lock) {
            DownloadTask2 activeTask = findTask(url, filePath);
            if (fileThread != null && activeTask != null) {
                fileThread.cancel();
            }
            removeTask(url, filePath);
            // Pending tasks keep the url in their key field, so passing url here removes the
            // queued copy.
            cancel(url);
            if (fileThread != null && activeTask != null) fileThread.resetDownLoadedSize();
            deleteLocalFile(filePath);
        }
    }

    /**
     * Same removal as pause, but the running transfer is not cancelled and the local file is kept.
     */
    public void delete(String url, String filePath) {
        synchronized (lock) {
            DownloadTask2 activeTask = removeTask(url, filePath);
            cancel(url);
            if (fileThread != null && activeTask != null) fileThread.resetDownLoadedSize();
        }
    }

    /**
     * Empties both collections without signalling the lock and without touching fileThread.
     */
    public void cancelAll() {
        synchronized (lock) {
            pendingTasks.clear();
            activeTasks.clear();
        }
    }

    /**
     * Static bridges that let other classes call the private removeTask, findTask and
     * updateDownState.
     */
    public static DownloadTask2 removeTaskOf(MusicDownloadMgr mgr, String url, String filePath) {
        return mgr.removeTask(url, filePath);
    }

    /**
     * Removes only the first matching active task and returns it, or returns null; pending tasks
     * are left to cancel.
     */
    private DownloadTask2 removeTask(String url, String filePath) {
        DownloadTask2 task = null;
        synchronized (lock) {
            // Callers must pass a non-null url (the remote address) and the local path; a null path
            // never matches.
            for (int i = 0; i < activeTasks.size(); i++) {
                DownloadTask2 tmp = activeTasks.get(i);
                if (url.equals(tmp.key) && filePath != null && filePath.equals(tmp.filePath)) {
                    task = tmp;
                    activeTasks.remove(i);
                    break;
                }
            }
        }
        return task;
    }

    public static DownloadTask2 findTaskOf(MusicDownloadMgr mgr, String url, String filePath) {
        return mgr.findTask(url, filePath);
    }

    /**
     * Same match as removeTask without removing anything. url must be non-null here too, since
     * url.equals is called on it.
     */
    private DownloadTask2 findTask(String url, String filePath) {
        DownloadTask2 task = null;
        synchronized (lock) {
            for (int i = 0; i < activeTasks.size(); i++) {
                DownloadTask2 tmp = activeTasks.get(i);
                if (url.equals(tmp.key) && filePath != null && filePath.equals(tmp.filePath)) {
                    task = tmp;
                    break;
                }
            }
        }
        return task;
    }

    public static int updateDownStateOf(MusicDownloadMgr mgr, int id, int albumId, int progress, boolean isAlbum) {
        return mgr.updateDownState(id, albumId, progress, isAlbum);
    }

    /**
     * Maps progress to a state code on the track: -1 gives 4, 0 gives 0, and any other value gives
     * 3. For -1 and the other values it also deletes the local file. The method returns -1 when no
     * track is found and isAlbum is false.
     */
    private int updateDownState(int id,int albumId, int progress,boolean isAlbum) {
        TreasuryMgr mTreasuryMgr = BTEngine.singleton().getTreasuryMgr();
        int downLoadState = -1;

        TreasuryAudioItem treasuryAudio = mTreasuryMgr.getDownMusic(id);
        if (treasuryAudio != null) {
            if (progress == -1) {
                treasuryAudio.downState = 4;
                downLoadState = 4;
                deleteLocalFile(treasuryAudio.localFilename);
            } else if (progress == 0) {
                treasuryAudio.downState = 0;
                downLoadState = 0;
            } else {
                treasuryAudio.downState = 3;
                downLoadState = 3;
                deleteLocalFile(treasuryAudio.localFilename);
            }
            mTreasuryMgr.updateDownMusic(treasuryAudio);
        }
        // For albums, the album state is recomputed from all of its tracks, and that result
        // replaces the track's code as the return value.
        if(isAlbum){
            TreasuryAlbumItem downAlbum = mTreasuryMgr.getDownAlbum(albumId);
            //专辑
            if(downAlbum != null){
                List<TreasuryAudioItem> treasuryAudios = mTreasuryMgr.getDownMusicsByAlbumId(albumId);
                int HASERROR=0;
                int WAIT_COUNT=0;
                int ALB_COMPLETE_COUNT=0;
                int ALB_ONLINE_COUNT=0;
                int size = 0;
                if(treasuryAudios!=null){
                    size = treasuryAudios.size();
                    // State 0 counts as waiting, 4 and 5 count as complete, and 3 counts as
                    // online. State 1 ends the scan at once as an error. Other states and null
                    // entries count toward size only.
                    for(int i=0;i < treasuryAudios.size();i++){
                        TreasuryAudioItem audio = treasuryAudios.get(i);
                        if(audio != null){
                            if(audio.downState == 0) ++WAIT_COUNT;
                            else if(audio.downState == 1) {
                                HASERROR = 1;
                                break;
                            }
                            else if(audio.downState == 5||audio.downState==4) ++ALB_COMPLETE_COUNT;
                            else if(audio.downState == 3) ++ALB_ONLINE_COUNT;
                        }
                    }
                }


                // An error returns -1 and leaves the album unsaved. Otherwise the first matching
                // rule wins: all waiting gives 0, any online gives 3, any complete gives 5. For
                // example, states {5, 3} give 3 and {0, 5} give 5. An empty or null list gives
                // size 0 == WAIT_COUNT, so the result is 0. If no rule matches, the album is saved
                // unchanged.
                if(HASERROR == 1) downLoadState = -1;
                else {
                    if(WAIT_COUNT == size)  downLoadState = downAlbum.downState = 0;
                    else if(ALB_ONLINE_COUNT > 0) downLoadState = downAlbum.downState = 3;
                    else if(ALB_COMPLETE_COUNT > 0) downLoadState = downAlbum.downState = 5;

                    mTreasuryMgr.updateDownAlbum(downAlbum);
                }
            }

        }


        return downLoadState;
    }

    /**
     * Lists the parent directory and deletes the first entry whose absolute path contains
     * localFile. An entry such as "/x/a.mp3.tmp" also matches "/x/a.mp3". Any exception, including
     * one from a path with no parent, is caught, and nothing is deleted.
     */
    private void deleteLocalFile(String localFile){
        try {


            if(!TextUtils.isEmpty(localFile)){
                File file = new File(localFile);
                if(file != null){
                    String parentPath = file.getParent();
                    File parentDir = new File(parentPath);
                    if(parentDir != null){
                        File[] files = parentDir.listFiles();
                        if(files != null){
                            for(int i = 0; i < files.length; i++){
                                File file1 = files[i];
                                if(file1 != null && !TextUtils.isEmpty(file1.getAbsolutePath())
                                        && file1.getAbsolutePath().contains(localFile)){
                                    file1.delete();
                                    break;
                                }

                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Callback set the caller passes to add; it is stored in the DownloadTask2.
     */
    public interface OnDownloadListener{
    	 void onProgress(int songId, int albumId, boolean isAlbum, String filepath,int resId, int progress);
         void onDownload(int songId,int albumId,boolean isAlbum, int resId, int progress);
         void onChanged(int songId, int albumId, boolean isAlbum, int resId);
     }
}
