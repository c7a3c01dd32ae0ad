/*
 * Carries one upload result from AddPostFileUploadListener to the UI thread. The result is the
 * index, count, local path and returned file data, and run passes it unchanged to the activity's
 * uploadImgDone.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;

class AddPostUploadDoneTask implements Runnable {
    private final int index;
    private final int count;
    private final String path;
    private final FileData fileData;
    /**
     * The activity is reached through this listener, so the task needs no activity reference of
     * its own.
     */
    final AddPostFileUploadListener listener;

    AddPostUploadDoneTask(AddPostFileUploadListener listener, int index, int count, String path, FileData fileData) {
        this.listener = listener;
        this.index = index;
        this.count = count;
        this.path = path;
        this.fileData = fileData;
    }

    @Override
    public void run() {
        this.listener.activity.uploadImgDone(this.index, this.count, this.path, this.fileData);
    }
}
