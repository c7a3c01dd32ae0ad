/*
 * Forwards clicks on VaccineActivity's list to onVaccineItemClick, with the position adjusted for
 * header views.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.VaccineActivity;

public class VaccineItemClickListener implements AdapterView.OnItemClickListener
{
    final VaccineActivity vaccineActivity;
    
    public VaccineItemClickListener(final VaccineActivity vaccineActivity) {
        this.vaccineActivity = vaccineActivity;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, int headerViewsCount, final long n) {
        // Headers take the first positions, so their count is subtracted; with two headers,
        // position 5 becomes 3.
        headerViewsCount -= VaccineActivity.getListView(this.vaccineActivity).getHeaderViewsCount();
        VaccineActivity.onVaccineItemClick(this.vaccineActivity, (ListView)adapterView, view, headerViewsCount, n);
    }
}
