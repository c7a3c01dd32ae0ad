/*
 * Returns true for every touch, so the event counts as consumed and the view's own touch handling
 * never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailSecondTouchListener implements View.OnTouchListener {
    final MallItemDetailActivity activity;

    public ItemDetailSecondTouchListener(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
