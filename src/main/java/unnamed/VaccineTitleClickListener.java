/*
 * Scrolls VaccineActivity's list to its first row when the title is clicked; when getListView
 * returns null the click does nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnClickTitleListener;
import com.dw.btime.shopping.VaccineActivity;

public class VaccineTitleClickListener implements OnClickTitleListener
{
    final VaccineActivity vaccineActivity;
    
    public VaccineTitleClickListener(final VaccineActivity vaccineActivity) {
        this.vaccineActivity = vaccineActivity;
    }
    
    @Override
    public void onClickTitle(final View view) {
        if (VaccineActivity.getListView(this.vaccineActivity) != null) {
            VaccineActivity.getListView(this.vaccineActivity).setSelection(0);
        }
    }
}
