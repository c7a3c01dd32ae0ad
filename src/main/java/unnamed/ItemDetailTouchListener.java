/*
 * Swallows all touches on its view: onTouch returns true unconditionally, so the view's own
 * handling of the event is skipped.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailTouchListener implements View.OnTouchListener {
    final MallItemDetailActivity activity;

    public ItemDetailTouchListener(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
