/*
 * Click handler for the apply-info entry screen that starts the form submission by calling the
 * activity's static submit, whichever view it is attached to.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallApplyInfoEnterActivity;

public class MallApplyInfoEnterFirstClickListener implements View.OnClickListener {
    final MallApplyInfoEnterActivity activity;

    public MallApplyInfoEnterFirstClickListener(MallApplyInfoEnterActivity mallApplyInfoEnterActivity) {
        this.activity = mallApplyInfoEnterActivity;
    }

    @Override
    public void onClick(View view) {
        MallApplyInfoEnterActivity.submit(this.activity);
    }
}
