/*
 * Dialog list handler for the care screen. Only the first entry (index 0) does anything, opening
 * the relative selector; every other index is ignored.
 */
package unnamed;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCare;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

public class DialogItemClickListener implements BTDialog.OnDlgListItemClickListener {
    final PgntPrenatalCare care;

    public DialogItemClickListener(PgntPrenatalCare care) {
        this.care = care;
    }

    @Override
    public void onListItemClick(int which) {
        if (which == 0) {
            PgntPrenatalCare.openRelativeSelect(care);
        }
    }
}
