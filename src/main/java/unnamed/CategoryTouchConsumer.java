/*
 * Touch listener that returns true for every event, so it consumes all touches on the view it is
 * attached to. The stored activity is never read.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.mall.MallCrazyCategoryActivity;

public class CategoryTouchConsumer implements View.OnTouchListener {
    final MallCrazyCategoryActivity activity;
    public CategoryTouchConsumer(MallCrazyCategoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
