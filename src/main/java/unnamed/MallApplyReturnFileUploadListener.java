/*
 * Receives the upload result for one file of the return application and forwards it, with the
 * local path given at construction, through runOnUiThread. That call runs the runnable at once
 * when already on the UI thread and queues it otherwise.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.MallMgr.FileUploadListener;
import com.dw.btime.shopping.mall.MallApplyReturnActivity;

public class MallApplyReturnFileUploadListener implements FileUploadListener {
    final MallApplyReturnActivity activity;
    private final String path;

    public MallApplyReturnFileUploadListener(MallApplyReturnActivity mallApplyReturnActivity, String str) {
        this.activity = mallApplyReturnActivity;
        this.path = str;
    }

    @Override
    public void onFileUpload(int i, int i2, FileData fileData) {
        this.activity.runOnUiThread(new MallApplyReturnFileUploadRunnable(this, i, i2, fileData, this.path));
    }
}
