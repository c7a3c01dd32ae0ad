/*
 * Handles the title bar back action by closing VaccineActivity through its static closeActivity
 * helper; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.VaccineActivity;

public class VaccineBackListener implements OnBackListener
{
    final VaccineActivity vaccineActivity;
    
    public VaccineBackListener(final VaccineActivity vaccineActivity) {
        this.vaccineActivity = vaccineActivity;
    }
    
    @Override
    public void onBack(final View view) {
        VaccineActivity.closeActivity(this.vaccineActivity);
    }
}
