/*
 * Makes the boy and girl check boxes work as a pair where at most one is checked, and records a
 * relationship for the chosen one.
 */
package unnamed;

import android.widget.CompoundButton;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.bpgnt.PgntBabyCreate;
import com.dw.btime.shopping.util.Utils;

public class BabyRelationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PgntBabyCreate activity;

    public BabyRelationCheckListener(PgntBabyCreate pgntBabyCreate) {
        activity = pgntBabyCreate;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // Both boxes are first unchecked and enabled, so only the tapped box can end up checked.
        PgntBabyCreate.getBoyCheckBox(activity).setChecked(false);
        PgntBabyCreate.getBoyCheckBox(activity).setEnabled(true);
        PgntBabyCreate.getGirlCheckBox(activity).setChecked(false);
        PgntBabyCreate.getGirlCheckBox(activity).setEnabled(true);
        // The checked box is also disabled, so tapping it again cannot uncheck it. Boy maps to the
        // dad title and girl to the mom title, each turned into a relationship by
        // Utils.getRelationshipByTitle. An uncheck leaves both boxes clear and the relationship
        // unchanged.
        if (flag) {
            if (compoundbutton.getId() == R.id.cb_boy) {
                PgntBabyCreate.getBoyCheckBox(activity).setChecked(true);
                PgntBabyCreate.getBoyCheckBox(activity).setEnabled(false);
                String title = activity.getResources().getString(R.string.str_pgnt_dad);
                PgntBabyCreate.setRelationship(activity, Utils.getRelationshipByTitle(title));
            } else if (compoundbutton.getId() == R.id.cb_girl) {
                PgntBabyCreate.getGirlCheckBox(activity).setChecked(true);
                PgntBabyCreate.getGirlCheckBox(activity).setEnabled(false);
                String title = activity.getResources().getString(R.string.str_pgnt_mom);
                PgntBabyCreate.setRelationship(activity, Utils.getRelationshipByTitle(title));
            }
        }
    }
}
