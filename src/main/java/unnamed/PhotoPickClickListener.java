/*
 * Click handler that opens the custom-index screen through callOpenCustomIndex with false, where
 * ToggleClickListener passes true.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class PhotoPickClickListener implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;


    public PhotoPickClickListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    	PgntPrenatalCareAdd.callOpenCustomIndex(this.activity, false);
    }
}
