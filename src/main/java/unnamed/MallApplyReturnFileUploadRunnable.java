/*
 * Carries one upload result (the two callback integers, the FileData and the local path) onto the
 * UI thread. There it passes them unchanged to MallApplyReturnActivity.onUploadFinished for the
 * activity held by the outer listener.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.mall.MallApplyReturnActivity;

class MallApplyReturnFileUploadRunnable implements Runnable {
    final MallApplyReturnFileUploadListener outer;
    /**
     * The callback's first and second integers are kept as type and index and forwarded in the
     * same order.
     */
    private final int type;
    private final int index;
    private final FileData file;
    private final String path;

    MallApplyReturnFileUploadRunnable(MallApplyReturnFileUploadListener mallApplyReturnFileUploadListener, int i, int i2, FileData fileData, String str) {
        this.outer = mallApplyReturnFileUploadListener;
        this.type = i;
        this.index = i2;
        this.file = fileData;
        this.path = str;
    }

    @Override
    public void run() {
        MallApplyReturnActivity.onUploadFinished(this.outer.activity, this.type, this.index, this.file, this.path);
    }
}
