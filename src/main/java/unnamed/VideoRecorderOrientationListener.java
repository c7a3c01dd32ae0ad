/*
 * Feeds device orientation changes to the recorder, rounding each reading with
 * CameraHolder.roundOrientation against the current rotation and storing the result.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;

import com.dw.btime.shopping.VideoRecorder;
import com.dw.btime.shopping.media.CameraHolder;

public class VideoRecorderOrientationListener extends OrientationEventListener {
    final VideoRecorder recorder;

    public VideoRecorderOrientationListener(VideoRecorder recorder, Context context){
        super(context);
        this.recorder=recorder;
    }

        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN is reported when the device lies flat; skipping it keeps the
            // last rotation.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;
            VideoRecorder.setRotation(recorder, CameraHolder.roundOrientation(orientation, VideoRecorder.getRotation(recorder)));
        }
    }
