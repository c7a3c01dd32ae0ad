/*
 * Dialog-button handler that removes the entry at a stored position once the user confirms. The
 * flag given at construction chooses between callRemoveIndex (true) and callRemoveItem (false).
 */
package unnamed;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class ConfirmActionListener implements OnDlgClickListener {
	final PgntPrenatalCareAdd activity;
	private final int position;
	private final boolean flag;

    public ConfirmActionListener(PgntPrenatalCareAdd activity, boolean flag, int position) {
        this.activity = activity;
        this.flag = flag;
    	this.position = position;
    }

    public void onPositiveClick() {
    	if(flag) { 
    		PgntPrenatalCareAdd.callRemoveIndex(this.activity, this.position);
    	} else {
    		PgntPrenatalCareAdd.callRemoveItem(this.activity, this.position);
    	}
    }

    /**
     * Declining leaves everything unchanged.
     */
    public void onNegativeClick() {
    }
}
