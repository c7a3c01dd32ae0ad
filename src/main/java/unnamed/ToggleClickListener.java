/*
 * Click handler that opens the custom-index screen through callOpenCustomIndex with true, where
 * PhotoPickClickListener passes false.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class ToggleClickListener implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;

    public ToggleClickListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    	PgntPrenatalCareAdd.callOpenCustomIndex(this.activity, true);
    }
}
