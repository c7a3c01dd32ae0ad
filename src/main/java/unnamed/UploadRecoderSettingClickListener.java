/*
 * Opens the Setting screen from UploadRecoderActivity on a click, using an explicit intent with no
 * extras and not asking for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.Setting;
import com.dw.btime.shopping.UploadRecoderActivity;

public class UploadRecoderSettingClickListener implements View.OnClickListener
{
    final UploadRecoderActivity recoderActivity;
    
    public UploadRecoderSettingClickListener(final UploadRecoderActivity recoderActivity) {
        this.recoderActivity = recoderActivity;
    }
    
    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(this.recoderActivity, Setting.class);
        this.recoderActivity.startActivity(intent);
    }
}
