package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCreateAddressActivity;

/**
 * Click handler that dismisses the activity's area dialog if it exists; with no dialog the click
 * does nothing.
 */
public class DismissClickListener implements View.OnClickListener {
    public DismissClickListener(final MallCreateAddressActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (MallCreateAddressActivity.getAreaDialog(activity) != null) {
            MallCreateAddressActivity.getAreaDialog(activity).dismiss();
        }
    }
    
    final MallCreateAddressActivity activity;
}
