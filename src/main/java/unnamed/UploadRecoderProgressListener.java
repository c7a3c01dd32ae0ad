/*
 * Passes upload progress for one activity to UploadRecoderActivity.updateProgress, reading the
 * total, the uploaded size and "actid" from the message data.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.UploadRecoderActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class UploadRecoderProgressListener implements OnMessageListener
{
    final UploadRecoderActivity recoderActivity;
    
    public UploadRecoderProgressListener(final UploadRecoderActivity recoderActivity) {
        this.recoderActivity = recoderActivity;
    }
    
    @Override
    public void onMessage(final Message message) {
        final Bundle data = message.getData();
        if (data != null) {
            // Missing keys read as 0.
            final long long1 = data.getLong("upload_progress_total", 0L);
            final long long2 = data.getLong("upload_progress_uploaded_size", 0L);
            final long long3 = data.getLong("actid", 0L);
            // A zero total is skipped, so only messages carrying a total update the display; total
            // 2000 and uploaded 500 pass both sizes on for that actid.
            if (long1 != 0L) {
                UploadRecoderActivity.updateProgress(this.recoderActivity, long3, long1, long2);
            }
        }
    }
}
