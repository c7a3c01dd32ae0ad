package unnamed;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Positive button disables scrolling on the main page; negative does nothing.
 */
public class MainDialogClickListener implements BTDialog.OnDlgClickListener {
    final PgntMainActivity page;

    public MainDialogClickListener(PgntMainActivity activity) {
        page = activity;
    }

    @Override
    public void onPositiveClick() {
        PgntMainActivity.setScrollEnabled(page, false);
    }

    @Override
    public void onNegativeClick() {
    }
}
