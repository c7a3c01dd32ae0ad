/*
 * Click handler that asks the main activity to open its baby editing screen.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;

public class EditBabyClickListener implements View.OnClickListener {
    final PgntMainActivity page;

    public EditBabyClickListener(PgntMainActivity activity) {
        page = activity;
    }

    @Override
    public void onClick(View view) {
        PgntMainActivity.openEditBaby(page);
    }
}
