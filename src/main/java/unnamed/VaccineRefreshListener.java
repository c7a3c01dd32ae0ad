/*
 * Connects a list view's refresh callbacks to VaccineMgr: a refresh asks the manager to reload the
 * current baby's vaccine list with the flag set to true, while onChanged runs no code.
 */
package unnamed;

import com.dw.btime.shopping.VaccineActivity;
import com.dw.btime.shopping.engine.VaccineMgr;
import com.dw.btime.shopping.view.BTListView.OnRefreshListener;

public class VaccineRefreshListener implements OnRefreshListener
{
    private final VaccineMgr vaccineMgr;
    final VaccineActivity vaccineActivity;
    
    public VaccineRefreshListener(final VaccineActivity vaccineActivity, final VaccineMgr vaccineMgr) {
        this.vaccineActivity = vaccineActivity;
        this.vaccineMgr = vaccineMgr;
    }
    
    @Override
    public void onChanged() {
    }
    
    @Override
    public void onRefresh() {
        this.vaccineMgr.refreshVaccineListByBid(VaccineActivity.getBabyId(this.vaccineActivity), true);
    }
}
