/*
 * Click handler on the after-sale screen that forwards every click to the activity's static
 * triggerAction, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallApplySaleActivity;

public class MallApplySaleFirstClickListener implements View.OnClickListener {
    final MallApplySaleActivity activity;

    public MallApplySaleFirstClickListener(MallApplySaleActivity mallApplySaleActivity) {
        this.activity = mallApplySaleActivity;
    }

    @Override
    public void onClick(View view) {
        MallApplySaleActivity.triggerAction(this.activity);
    }
}
