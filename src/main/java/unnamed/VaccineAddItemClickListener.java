/*
 * Handles a row chosen in the add-vaccine dialog by opening VaccineCellActivity for a result with
 * request code 34. Row 0 starts a custom add for the current baby. Any other row n takes
 * vaccineInfos entry n - 1, and when that vaccine id already appears among the baby's vaccine
 * items, that item's id is passed too. An add event is recorded after each launch.
 */
package unnamed;

import android.content.Intent;

import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.bravero.webser.vaccine.api.VaccineInfo;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.VaccineActivity;
import com.dw.btime.shopping.VaccineCellActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

import java.util.List;

public class VaccineAddItemClickListener implements OnDlgListItemClickListener
{
    private final int itemCount;
    private final List babyVaccineItems;
    private final List vaccineInfos;
    final VaccineActivity vaccineActivity;
    
    public VaccineAddItemClickListener(final VaccineActivity vaccineActivity, final int itemCount, final List vaccineInfos, final List babyVaccineItems) {
        this.vaccineActivity = vaccineActivity;
        this.itemCount = itemCount;
        this.vaccineInfos = vaccineInfos;
        this.babyVaccineItems = babyVaccineItems;
    }
    
    @Override
    public void onListItemClick(final int n) {
        // Rows outside 0 to itemCount - 1 are ignored entirely.
        if (n >= 0 && n < this.itemCount) {
            final Intent intent = new Intent(this.vaccineActivity, VaccineCellActivity.class);
            if (n == 0) {
                intent.putExtra("bid", VaccineActivity.getBabyId(this.vaccineActivity));
                intent.putExtra("vaccine_is_add", true);
                intent.putExtra("vaccine_is_custom_add", true);
            }
            else {
                // Row 0 is the custom entry, so rows are offset by one; row 3 reads vaccineInfos
                // index 2.
                final VaccineInfo vaccineInfo = (VaccineInfo)this.vaccineInfos.get(n - 1);
                if (vaccineInfo != null) {
                    if (vaccineInfo.getId() != null) {
                        boolean b = false;
                        BabyVaccineItem babyVaccineItem = null;
                        // A linear search compares vaccine ids by int value and stops at the first
                        // match; a null or empty list skips it.
                        if (this.babyVaccineItems != null && this.babyVaccineItems.size() > 0) {
                            for (int i = 0; i < this.babyVaccineItems.size(); ++i) {
                                babyVaccineItem = (BabyVaccineItem)this.babyVaccineItems.get(i);
                                if (babyVaccineItem != null && babyVaccineItem.getVaccId() != null && babyVaccineItem.getVaccId().intValue() == vaccineInfo.getId().intValue()) {
                                    b = true;
                                    break;
                                }
                            }
                        }
                        // The flag is needed because babyVaccineItem still holds the last element
                        // checked when no id matched.
                        if (b && babyVaccineItem != null) {
                            intent.putExtra("vaccine_custom_id", babyVaccineItem.getId());
                        }
                        intent.putExtra("vaccine_id", vaccineInfo.getId());
                        intent.putExtra("bid", VaccineActivity.getBabyId(this.vaccineActivity));
                        intent.putExtra("vaccine_is_add", true);
                    }
                }
            }
            // If the info or its id is null, the screen is still started, with an intent carrying
            // no extras.
            this.vaccineActivity.startActivityForResult(intent, 34);
            Flurry.logEvent("Vaccine Item Add");
        }
    }
}
