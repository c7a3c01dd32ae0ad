/*
 * Click handler that asks the activity to show its delete confirmation through
 * callShowDeleteConfirm on every tap. It keeps only the activity reference.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class AddButtonClickListener implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;

    public AddButtonClickListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    	PgntPrenatalCareAdd.callShowDeleteConfirm(this.activity);
    }
}
