/*
 * Touch listener for the address form that makes the cursor visible in the name field when that
 * field is touched. It returns false for every view, so the touch still goes on to the view's own
 * handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallCreateAddressActivity;

public class AddressTouchListener implements View.OnTouchListener {
    final MallCreateAddressActivity activity;

    public AddressTouchListener(MallCreateAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.name_edit:
                MallCreateAddressActivity.getNameEdit(activity).setCursorVisible(true);
                return false;
            default:
                return false;
        }
    }
}
