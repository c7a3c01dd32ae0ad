/*
 * Click handler on the after-sale screen that opens the cancel confirmation through
 * triggerCancelDialog; every click has the same effect.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallApplySaleActivity;

public class MallApplySaleSecondClickListener implements View.OnClickListener {
    final MallApplySaleActivity activity;

    public MallApplySaleSecondClickListener(MallApplySaleActivity mallApplySaleActivity) {
        this.activity = mallApplySaleActivity;
    }

    @Override
    public void onClick(View view) {
        MallApplySaleActivity.triggerCancelDialog(this.activity);
    }
}
