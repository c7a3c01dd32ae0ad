package unnamed;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Positive button opens baby create for the born baby (no second prompt); negative does nothing.
 */
public class MainDialogClickListener implements BTDialog.OnDlgClickListener {
    final PgntMainActivity page;

    public MainDialogClickListener(PgntMainActivity activity) {
        page = activity;
    }

    @Override
    public void onPositiveClick() {
        PgntMainActivity.openBabyCreate(page, false);
    }

    @Override
    public void onNegativeClick() {
    }
}
