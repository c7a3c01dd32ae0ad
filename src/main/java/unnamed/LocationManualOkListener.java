/*
 * Confirms the typed address. It returns the address to the caller with result code -1
 * (RESULT_OK), finishes the activity and hides the keyboard for the input field. Nothing happens
 * if the input field is null.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.LocationManualActivity;
import com.dw.btime.shopping.TitleBar;

public class LocationManualOkListener implements TitleBar.OnOkListener {
    final LocationManualActivity activity;

    public LocationManualOkListener(LocationManualActivity locationManualActivity) {
        this.activity = locationManualActivity;
    }

    public void onOk(View v) {
        if (LocationManualActivity.getAddressInput(this.activity) != null) {
            String strAddress = LocationManualActivity.getAddressInput(this.activity).getText().toString().trim();
            Intent intent = new Intent();
            // "manual" is true only when the trimmed text is non-empty. "address" is always sent,
            // so a blank entry arrives as an empty string with manual false.
            if (TextUtils.isEmpty(strAddress)) {
                intent.putExtra("manual", false);
            } else {
                intent.putExtra("manual", true);
            }
            intent.putExtra("address", strAddress);
            this.activity.setResult(-1, intent);
            this.activity.finish();
            LocationManualActivity.hideKeyboard(this.activity, LocationManualActivity.getAddressInput(this.activity));
        }
    }
}
