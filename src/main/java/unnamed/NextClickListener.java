/*
 * Title bar "next" handler that starts baby creation. With no due date set it shows a tip instead;
 * otherwise it shows progress and asks the page to create the baby.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.bpgnt.PgntBabyCreate;

public class NextClickListener implements TitleBar.OnNextListener {
    final PgntBabyCreate page;

    public NextClickListener(PgntBabyCreate activity) {
        page = activity;
    }

    @Override
    public void onNext(View v) {
        // A zero or negative time means no date has been accepted yet; BirthdayPickerListener2 is
        // what stores it.
        if (PgntBabyCreate.getEdcTime(page) <= 0) {
            CommonUI.showTipInfo(page, R.string.str_baby_create_illegal_empty_birthday_error_info);
        } else {
            page.showProgressDialog();
            PgntBabyCreate.accessCreateBaby(page);
        }
    }
}
