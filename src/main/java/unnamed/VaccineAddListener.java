/*
 * Handles the title bar add action on VaccineActivity: when Utils.isDueDate holds for the baby's
 * birthday it shows the birthday prompt, otherwise it opens the add-vaccine dialog.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnAddListener;
import com.dw.btime.shopping.VaccineActivity;
import com.dw.btime.shopping.util.Utils;

public class VaccineAddListener implements OnAddListener
{
    final VaccineActivity vaccineActivity;
    
    public VaccineAddListener(final VaccineActivity vaccineActivity) {
        this.vaccineActivity = vaccineActivity;
    }
    
    @Override
    public void onAdd(final View view) {
        if (Utils.isDueDate(VaccineActivity.getBirthday(this.vaccineActivity))) {
            VaccineActivity.showBirthdayPrompt(this.vaccineActivity);
        }
        else {
            VaccineActivity.showAddVaccineDialog(this.vaccineActivity);
        }
    }
}
