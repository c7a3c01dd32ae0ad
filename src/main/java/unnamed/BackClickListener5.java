/*
 * Title-bar back handler; when onBack is called, it closes the MallCreateAddressActivity through
 * that activity's static closeActivity method.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallCreateAddressActivity;

public class BackClickListener5 implements TitleBar.OnBackListener {
    public BackClickListener5(final MallCreateAddressActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onBack(View v) {
        MallCreateAddressActivity.closeActivity(activity);
    }
    
    final MallCreateAddressActivity activity;
}
