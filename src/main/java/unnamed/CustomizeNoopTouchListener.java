/*
 * Touch listener that consumes every touch event by returning true, so the view's own touch
 * handling never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class CustomizeNoopTouchListener implements View.OnTouchListener {
    final MallCustomizeActivity activity;

    public CustomizeNoopTouchListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
