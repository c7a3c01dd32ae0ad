/*
 * Title-bar cancel handler that guards edits. When the activity reports changes, it asks for
 * confirmation to discard them; otherwise it finishes immediately.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class CancelBackListener implements TitleBar.OnCancelListener {
    final PgntPrenatalCareAdd activity;

    public CancelBackListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onCancel(View view) {
        // DatePickedListener sets this flag in edit mode, so picking a new date there leads to the
        // discard prompt.
        if (PgntPrenatalCareAdd.isChanged(this.activity)) {
            PgntPrenatalCareAdd.callConfirmDiscard(this.activity);
        } else {
            this.activity.finish();
        }
    }
}
