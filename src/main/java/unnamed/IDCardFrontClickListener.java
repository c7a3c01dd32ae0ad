/*
 * A click on the attached view opens the front-side source choice by calling the activity's
 * showFrontSelectionDlg.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallIDCardActivity;

public class IDCardFrontClickListener implements View.OnClickListener {
    final MallIDCardActivity activity;

    public IDCardFrontClickListener(MallIDCardActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View view) {
        activity.showFrontSelectionDlg();
    }
}
