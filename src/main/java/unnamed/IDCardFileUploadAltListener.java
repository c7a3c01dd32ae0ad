/*
 * Receives upload callbacks from the mall manager and posts an IDCardFileUploadAltRunnable through
 * runOnUiThread, so the activity's reverse-side handler runs on the UI thread whatever thread
 * reports the upload.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.MallIDCardActivity;

public class IDCardFileUploadAltListener implements MallMgr.FileUploadListener {
    final MallIDCardActivity activity;

    public IDCardFileUploadAltListener(MallIDCardActivity outer) {
        activity = outer;
    }

    @Override
    public void onFileUpload(final int index, final int count, final FileData fileData) {
        activity.runOnUiThread(new IDCardFileUploadAltRunnable(this, index,
                count, fileData));
    }
}
