/*
 * On confirm, opens the system location-source settings screen; cancelling does nothing.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.view.BTDialog;

public class LocationSettingsDialogListener implements BTDialog.OnDlgClickListener
{
    final AddRecoder recorder;
    
    public LocationSettingsDialogListener(AddRecoder r)
    {
        this.recorder = r;
    }
    
    @Override
    public void onPositiveClick()
    {
        // A device with no app for this settings action throws ActivityNotFoundException, which is
        // caught and ignored, leaving the user on the current screen.
        try {
            Intent gpsSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            recorder.startActivity(gpsSettings);
        } catch (ActivityNotFoundException e) {
        }
    }
    
    @Override
    public void onNegativeClick()
    {
    }
}
