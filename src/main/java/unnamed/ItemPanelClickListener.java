/*
 * Click handler for a panel. A tap opens the activity's custom-name entry through
 * callOpenCustomName; the handler keeps no state beyond the activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class ItemPanelClickListener implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;

    public ItemPanelClickListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    	PgntPrenatalCareAdd.callOpenCustomName(this.activity);
    }
}
