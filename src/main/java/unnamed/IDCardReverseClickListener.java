/*
 * A click on the attached view opens the reverse-side source choice by calling the activity's
 * showReverseSelectionDlg.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallIDCardActivity;

public class IDCardReverseClickListener implements View.OnClickListener {
    final MallIDCardActivity activity;

    public IDCardReverseClickListener(MallIDCardActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View view) {
        activity.showReverseSelectionDlg();
    }
}
