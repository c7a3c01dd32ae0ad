/*
 * A dialog listener for VaccineActivity whose positive and negative handlers are both empty, so
 * clicking either button runs no code here.
 */
package unnamed;

import com.dw.btime.shopping.VaccineActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class VaccineSecondDialogListener implements OnDlgClickListener
{
    final VaccineActivity vaccineActivity;
    
    public VaccineSecondDialogListener(final VaccineActivity vaccineActivity) {
        this.vaccineActivity = vaccineActivity;
    }
    
    @Override
    public void onNegativeClick() {
    }
    
    @Override
    public void onPositiveClick() {
    }
}
