package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCreateAddressActivity;

/**
 * Click handler that opens the district picker of the stored MallCreateAddressActivity through its
 * static showDistrictPicker method.
 */
public class ResetClickListener implements View.OnClickListener {
    public ResetClickListener(final MallCreateAddressActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        MallCreateAddressActivity.showDistrictPicker(activity);
    }
    
    final MallCreateAddressActivity activity;
}
