/*
 * The positive button opens the system Wi-Fi settings screen. If no activity handles that action,
 * the ActivityNotFoundException is caught and nothing else happens; the negative button does
 * nothing.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import com.dw.btime.shopping.LoginActivity;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Click listener for the WiFi settings dialog.
 */
public class WifiSettingsDialogListener implements BTDialog.OnDlgClickListener {
    final LoginActivity activity;

    public WifiSettingsDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        Intent intent = null;
        try {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onNegativeClick() {
    }
}
