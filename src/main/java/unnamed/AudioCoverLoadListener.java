/*
 * Receives image loader results for the audio player's cover and passes each bitmap to
 * AudioCoverUpdateTask on the UI thread. Progress callbacks are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;

public class AudioCoverLoadListener implements ImageLoader.OnLoadedListener
{
    final TreasuryAudioPlayActivity activity;
    
    public AudioCoverLoadListener(final TreasuryAudioPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onProgress(final String url, final int bytesRead, final int totalSize) {
    }
    
    @Override
    public void onLoad(final Object target, final String url, final int state, final Bitmap bitmap) {
        // Views are changed only from the UI thread, so the bitmap is posted there. The target,
        // url and state values are not used.
        this.activity.runOnUiThread(new AudioCoverUpdateTask(this, bitmap));
    }
}
