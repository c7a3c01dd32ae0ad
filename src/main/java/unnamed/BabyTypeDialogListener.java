/*
 * Routes a choice in the baby type list dialog: index 0 asks the page to show its exit dialog and
 * index 1 its baby name dialog. Any other index does nothing.
 */
package unnamed;

import com.dw.btime.shopping.bpgnt.PgntBabyCreate;
import com.dw.btime.shopping.view.BTDialog;

public class BabyTypeDialogListener implements BTDialog.OnDlgListItemClickListener {
    final PgntBabyCreate page;

    public BabyTypeDialogListener(PgntBabyCreate activity, String[] items) {
        page = activity;
        this.items = items;
    }
    /**
     * The options shown in the dialog, kept with the listener.
     */
    private final String[] items;

    @Override
    public void onListItemClick(int index) {
        if (index >= 0 || index <= items.length) {
            if (index == 0) {
                PgntBabyCreate.accessShowExitDialog(page);
            } else if (index == 1) {
                PgntBabyCreate.accessShowBabyNameDialog(page);
            }
        }
    }
}
