/*
 * Title-bar back listener that passes every back press to MallCrazyCategoryActivity.close for the
 * activity given at construction.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallCrazyCategoryActivity;

public class CategoryBackListener implements TitleBar.OnBackListener {
    final MallCrazyCategoryActivity activity;
    public CategoryBackListener(MallCrazyCategoryActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onBack(View v) {
        MallCrazyCategoryActivity.close(activity);
    }
}
