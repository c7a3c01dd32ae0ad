/*
 * Title-bar back handler that hands the back press to MallReturnGoodsActivity.closeActivityFrom
 * for the activity it was built with, so that screen decides how to close.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.mall.MallReturnGoodsActivity;

public class MallReturnGoodsBackListener implements TitleBar.OnBackListener {
    final MallReturnGoodsActivity activity;

    public MallReturnGoodsBackListener(MallReturnGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View view) {
        MallReturnGoodsActivity.closeActivityFrom(activity);
    }
}
