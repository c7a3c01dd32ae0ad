package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.Setting;

/**
 * Dialog cancel listener that hides the progress dialog on the settings screen.
 */
public class SettingCancelListener implements DialogInterface.OnCancelListener {
    final Setting setting;

    public SettingCancelListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        setting.hideProgressDialog();
    }
}
