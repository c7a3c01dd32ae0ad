/*
 * List-dialog listener for the message screen that opens the clear-notifications dialog when the
 * tapped entry's text equals the target string.
 */
package unnamed;

import com.dw.btime.shopping.MsgActivity;
import com.dw.btime.shopping.view.BTDialog;

public class MsgListItemDialogListener implements BTDialog.OnDlgListItemClickListener {
    final MsgActivity activity;
    private final String[] names;
    private final String target;

    public MsgListItemDialogListener(MsgActivity activity, String[] names, String target) {
        this.activity = activity;
        this.names = names;
        this.target = target;
    }

    @Override
    public void onListItemClick(int index) {
        // Out-of-range indices return early, so an index past the names array cannot throw.
        if (index < 0 || index >= names.length)
            return;
        String name = names[index];
        // target must be non-null; a null entry in names simply fails the match.
        if (target.equals(name)) {
            MsgActivity.accessShowClearNotificationsDialog(activity);
        }
    }
}
