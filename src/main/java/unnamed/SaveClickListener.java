/*
 * Title-bar save handler that picks the save path by mode. In edit mode it saves the edited care
 * record; otherwise it saves a new record.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class SaveClickListener implements TitleBar.OnSaveListener {
    final PgntPrenatalCareAdd activity;

    public SaveClickListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onSave(View v) {

    	if (PgntPrenatalCareAdd.isEditMode(this.activity)) {
        	PgntPrenatalCareAdd.callSaveEditedCare(this.activity);
        } else {
        	PgntPrenatalCareAdd.callSaveNewCare(this.activity);
        }
    }
}
