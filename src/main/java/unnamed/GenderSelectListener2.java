/*
 * Maps a row picked in the gender dialog to a gender code and saves it on the create page: row 0
 * gives "m", row 1 "f" and row 2 "n". An index outside the items array, or past row 2, leaves
 * gender null and nothing is saved.
 */
package unnamed;

import android.text.TextUtils;

import com.dw.btime.shopping.bpgnt.PgntBabyCreate;
import com.dw.btime.shopping.view.BTDialog;

public class GenderSelectListener2 implements BTDialog.OnDlgListItemClickListener {
    final PgntBabyCreate page;

    public GenderSelectListener2(PgntBabyCreate activity, String[] items) {
        page = activity;
        this.items = items;
    }

    private final String[] items;

    @Override
    public void onListItemClick(int index) {
        String gender = null;
        // With a two-item array, index 2 fails this check, so "n" can only be chosen when at least
        // three items are shown.
        if (index >= 0 && index < items.length) {
            switch (index) {
                case 0:
                    gender = "m";
                    break;
                case 1:
                    gender = "f";
                    break;
                case 2:
                    gender = "n";
                    break;
                default:
                    break;
            }
        }
        if (!TextUtils.isEmpty(gender)) {
            PgntBabyCreate.accessSaveGender(page, gender);
        }
    }
}
