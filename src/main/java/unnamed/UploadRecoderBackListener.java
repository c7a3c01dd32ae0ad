/*
 * Handles the title bar back action on UploadRecoderActivity by finishing it through the static
 * finishWithResult helper; the clicked view is never read.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.UploadRecoderActivity;

public class UploadRecoderBackListener implements OnBackListener
{
    final UploadRecoderActivity recoderActivity;
    
    public UploadRecoderBackListener(final UploadRecoderActivity recoderActivity) {
        this.recoderActivity = recoderActivity;
    }
    
    @Override
    public void onBack(final View view) {
        UploadRecoderActivity.finishWithResult(this.recoderActivity);
    }
}
