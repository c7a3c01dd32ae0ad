/*
 * Answers a dialog on VaccineActivity: confirming opens BabyInfoActivity for a result with request
 * code 23, passing the current baby id as "bid"; cancelling runs no code.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.VaccineActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class VaccineBabyInfoDialogListener implements OnDlgClickListener
{
    final VaccineActivity vaccineActivity;
    
    public VaccineBabyInfoDialogListener(final VaccineActivity vaccineActivity) {
        this.vaccineActivity = vaccineActivity;
    }
    
    @Override
    public void onNegativeClick() {
    }
    
    @Override
    public void onPositiveClick() {
        final Intent intent = new Intent(this.vaccineActivity, BabyInfoActivity.class);
        // The id is read from the activity at click time, not when the listener is built.
        intent.putExtra("bid", VaccineActivity.getBabyId(this.vaccineActivity));
        this.vaccineActivity.startActivityForResult(intent, 23);
    }
}
