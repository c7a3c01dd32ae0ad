/*
 * Two-button dialog handler. The positive button saves the edited care record through
 * callSaveEditedCare; the negative button finishes the activity without saving.
 */
package unnamed;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class DialogListener implements OnDlgClickListener {
    final PgntPrenatalCareAdd activity;

    public DialogListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onPositiveClick() {
    	PgntPrenatalCareAdd.callSaveEditedCare(this.activity);
    }

    public void onNegativeClick() {
    	this.activity.finish();
    }
}
