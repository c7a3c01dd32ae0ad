/*
 * Click handler that sends every tap on its view to the activity's exam-date picker through
 * callPickExamDate. It keeps no state besides the activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class ActionClickListener implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;

    public ActionClickListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    	PgntPrenatalCareAdd.callPickExamDate(this.activity);
    }
}
