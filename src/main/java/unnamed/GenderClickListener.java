/*
 * Click handler that asks the create page to show its gender dialog; the choice comes back through
 * GenderSelectListener2.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntBabyCreate;

public class GenderClickListener implements View.OnClickListener {
    final PgntBabyCreate page;

    public GenderClickListener(PgntBabyCreate activity) {
        page = activity;
    }

    @Override
    public void onClick(View view) {
        PgntBabyCreate.accessShowGenderDialog(page);
    }
}
