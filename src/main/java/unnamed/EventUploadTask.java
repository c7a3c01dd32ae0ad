/*
 * Runs one event upload pass for an EventUploader off the UI thread. upload prepares the temp
 * folder, then runs five uploader stages in fixed order (remove pending posts, load local posts,
 * copy pending photos, upload files, submit posts) and returns early once the uploader reports
 * stopped. onUploadFinished clears loading and, unless stopped, starts another pass if the
 * uploader is started or photo copying was requested meanwhile.
 */
package unnamed;

import android.os.AsyncTask;

import com.bravero.webser.event.api.EventPost;
import com.dw.btime.shopping.engine.EventUploader;
import com.dw.btime.shopping.util.Utils;

import java.io.File;
import java.util.ArrayList;

public class EventUploadTask extends AsyncTask<Object, Integer, Integer> {
    final EventUploader uploader;

    private EventUploadTask(EventUploader uploader) {
        this.uploader = uploader;
    }

    public EventUploadTask(EventUploader uploader, EventUploadTask ignored) {
        this(uploader);
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return upload(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onUploadFinished(result);
    }

    @Override
    protected void onPreExecute() {
        EventUploader.setLoading(uploader, true);
        EventUploader.setPhotoCopying(uploader, false);
    }

    /**
     * Always returns 0 and never reads params; a RuntimeException from any stage also ends the
     * pass with 0.
     */
    protected Integer upload(Object... params) {
        try {
            String path = EventUploader.accessUploadTempDir(uploader);
            File tempDir = new File(path);
            // A plain file occupying the temp path is deleted and a directory made in its place;
            // an existing directory is kept.
            if (tempDir.exists()) {
                if (tempDir.isFile()) {
                    tempDir.delete();
                    tempDir.mkdirs();
                }
            } else {
                tempDir.mkdirs();
            }

            EventUploader.accessRemovePendingPosts(uploader);
            // A stop check follows each stage, so a stop request ends the pass before the next
            // stage starts.
            if (EventUploader.isStopped(uploader)) {
                return 0;
            }

            EventUploader.accessLoadLocalPosts(uploader);
            if (EventUploader.isStopped(uploader)) {
                return 0;
            }

            EventUploader.accessCopyPendingPhotos(uploader);
            if (EventUploader.isStopped(uploader)) {
                return 0;
            }

            EventUploader.accessUploadFiles(uploader);
            if (EventUploader.isStopped(uploader)) {
                return 0;
            }

            EventUploader.accessSubmitPosts(uploader);
            synchronized (EventUploader.getLock(uploader)) {
                ArrayList<EventPost> posts = EventUploader.getEventPosts(uploader);
                if (posts == null || posts.size() <= 0) {
                    Utils.deleteFolder(tempDir);
                }
            }
        } catch (RuntimeException runtimeEx) {
        }
        return 0;
    }

    protected void onUploadFinished(Integer result) {
        // When stopped, each post's item files are removed and the list is cleared and dropped,
        // under the uploader's lock.
        if (EventUploader.isStopped(uploader)) {
            synchronized (EventUploader.getLock(uploader)) {
                ArrayList<EventPost> posts = EventUploader.getEventPosts(uploader);
                if (posts != null) {
                    for (EventPost post : posts) {
                        EventUploader.accessRemoveItemFiles(uploader, post);
                    }

                    posts.clear();
                }
                EventUploader.setEventPosts(uploader, (ArrayList) null);
            }
        }

        // Loading is cleared before the restart check, so kickoff runnables arriving afterwards
        // call accessLoadPosts directly instead of just setting the flag.
        EventUploader.setLoading(uploader, false);
        if (!EventUploader.isStopped(uploader)
                && (EventUploader.isStarted(uploader) || EventUploader.isPhotoCopying(uploader))) {
            EventUploader.accessLoadPosts(uploader);
        }
    }
}
