/*
 * Back action for the location picker's title bar. At level 1 it returns to the province list
 * through ChooseProvince.backToProvinces, and at any other level it finishes the activity without
 * setting a result.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.ChooseProvince;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class ChooseProvinceBackListener implements TitleBar.OnBackListener {
    final ChooseProvince province;

    public ChooseProvinceBackListener(ChooseProvince province) {
        this.province = province;
    }

    @Override
    public void onBack(View v) {
        if (ChooseProvince.getLevel(this.province) == 1) {
            ChooseProvince.backToProvinces(this.province);
        } else {
            this.province.finish();
        }
    }
}
