/*
 * Carries one upload callback's arguments onto the UI thread. ForumTopicUploadListener captures
 * the code, progress, local file name and file data, and run later hands them unchanged to the
 * activity that listener holds.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

class FileUploadRunnable2 implements Runnable {
    private final int code;
    final ForumTopicUploadListener owner;
    private final FileData fileData;
    private final String fileName;
    private final int progress;


    FileUploadRunnable2(ForumTopicUploadListener owner, int code, int progress, String fileName, FileData fileData) {
        this.owner = owner;
        this.code = code;
        this.progress = progress;
        this.fileName = fileName;
        this.fileData = fileData;
    }

    @Override
    public void run() {
        ForumTopicDetailActivity.callOnUploadResult(this.owner.activity, this.code, this.progress, this.fileName, this.fileData);
    }

}
