/*
 * Applies a loaded cover bitmap to the audio player's cover view and to its blurred background
 * view. When no bitmap arrived, it shows default drawables instead. Each view is updated only if
 * the activity currently has it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.util.Utils;

class AudioCoverUpdateTask implements Runnable
{
    final AudioCoverLoadListener listener;
    private final Bitmap bitmap;
    
    AudioCoverUpdateTask(final AudioCoverLoadListener listener, final Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        if (this.bitmap != null) {
            if (TreasuryAudioPlayActivity.getCoverView(this.listener.activity) != null) {
                TreasuryAudioPlayActivity.getCoverView(this.listener.activity).setImageBitmap(this.bitmap);
            }
            if (TreasuryAudioPlayActivity.getBlurBgView(this.listener.activity) != null) {
                try {
                    // BoxBlurFilter makes a separate blurred bitmap. If it runs out of memory, the
                    // trace is printed and the background keeps its old image, while the cover
                    // above is already set.
                    TreasuryAudioPlayActivity.getBlurBgView(this.listener.activity).setImageBitmap(Utils.BoxBlurFilter(this.bitmap));
                }
                catch (OutOfMemoryException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (TreasuryAudioPlayActivity.getCoverView(this.listener.activity) != null) {
                TreasuryAudioPlayActivity.getCoverView(this.listener.activity).setImageResource(R.drawable.ic_treasury_music_play_default);
            }
            if (TreasuryAudioPlayActivity.getBlurBgView(this.listener.activity) != null) {
                TreasuryAudioPlayActivity.getBlurBgView(this.listener.activity).setImageResource(R.drawable.ic_treasury_album_bg_default);
            }
        }
    }
}
