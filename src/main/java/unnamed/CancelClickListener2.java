/*
 * Click handler that opens the activity's custom-name entry through callOpenCustomName.
 * ItemPanelClickListener performs the same action.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class CancelClickListener2 implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;

    public CancelClickListener2(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    	PgntPrenatalCareAdd.callOpenCustomName(this.activity);
    }
}
