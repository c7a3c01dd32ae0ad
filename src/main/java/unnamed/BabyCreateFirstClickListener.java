/*
 * Any click on the attached view calls PgntBabyCreate's accessShowDatePicker on the page given at
 * construction; nothing is read from the clicked view.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntBabyCreate;

/**
 * Click handler on the due-date field that opens the date picker.
 */
public class BabyCreateFirstClickListener implements View.OnClickListener {
    final PgntBabyCreate page;

    public BabyCreateFirstClickListener(PgntBabyCreate activity) {
        page = activity;
    }

    @Override
    public void onClick(View view) {
        PgntBabyCreate.accessShowDatePicker(page);
    }
}
