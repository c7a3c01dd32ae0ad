/*
 * Releases the camera held by a CameraHolder when a message with what == 1 is handled on the given
 * looper, but only if the holder reports zero users at that moment; other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dw.btime.shopping.media.CameraHolder;

public class CameraHandler extends Handler {
    final CameraHolder cameraHolder;

    public CameraHandler(CameraHolder cameraHolder, Looper looper) {
        super(looper);
        this.cameraHolder = cameraHolder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // The user-count check and the release run inside the holder's monitor, so code
                // that also synchronizes on the holder cannot change the count between the two.
                synchronized (cameraHolder) {
                    if (CameraHolder.getUsers(cameraHolder) == 0) {
                        CameraHolder.releaseCamera(cameraHolder);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
