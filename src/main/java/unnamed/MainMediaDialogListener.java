/*
 * Handles the media choice dialog on the main activity: row 0 imports from the gallery and row 1
 * starts video selection. The analytics event is logged for every index, including rows that
 * trigger no action.
 */
package unnamed;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.view.BTDialog;

import java.util.HashMap;

public class MainMediaDialogListener implements BTDialog.OnDlgListItemClickListener {
    final PgntMainActivity page;

    public MainMediaDialogListener(PgntMainActivity activity) {
        page = activity;
    }

    @Override
    public void onListItemClick(int index) {
        HashMap<String, String> ctParam = new HashMap<>();
        if (index == 0) {
            PgntMainActivity.importFromGallery(page);
        } else if (index == 1) {
            PgntMainActivity.selectVideo2(page);
        }
        Flurry.logEvent("Add Activity By Media Result", ctParam);
    }
}
