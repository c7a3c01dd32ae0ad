/*
 * Posts one upload-progress update for a file on the engine's message looper. The message carries
 * the LocalFileData as obj and the total, uploaded size and scale in its bundle. isPreAct chooses
 * "MSG.CAREDATA.UPLOAD.PROGRESS.PRE.ACT" with the id under "actid"; otherwise the message is
 * "MSG.CAREDATA.UPLOAD.PROGRESS" with the id under "bid".
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.PregnantUploader;

public class UploadProgressRunnable implements Runnable {
    final PregnantUploader uploader;
    private final float progressScale;
    private final LocalFileData fileData;
    private final boolean isPreAct;
    /**
     * A single id serves both cases; its bundle key depends on isPreAct, so a receiver must read
     * the key that matches the message name it got.
     */
    private final long itemId;
    private final long progressTotal;
    private final long uploadedSize;

    public UploadProgressRunnable(PregnantUploader pregnantUploader, LocalFileData localFileData, long total, long size, float scale, boolean isPreAct, long id) {
        this.uploader = pregnantUploader;
        this.fileData = localFileData;
        this.progressTotal = total;
        this.uploadedSize = size;
        this.progressScale = scale;
        this.isPreAct = isPreAct;
        this.itemId = id;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.obj = this.fileData;
        Bundle bd = msg.getData();
        bd.putLong("upload_progress_total", this.progressTotal);
        bd.putLong("upload_progress_uploaded_size", this.uploadedSize);
        bd.putFloat("upload_progress_scale", this.progressScale);
        String message = "MSG.CAREDATA.UPLOAD.PROGRESS";
        if (this.isPreAct) {
            message = "MSG.CAREDATA.UPLOAD.PROGRESS.PRE.ACT";
            bd.putLong("actid", this.itemId);
        } else {
            bd.putLong("bid", this.itemId);
        }
        BTEngine.singleton().getMessageLooper().sendMessage(message, msg);
    }
}
