/*
 * Touch listener that consumes every touch on its view by returning true, so the view's own
 * onTouchEvent handling never receives the events.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.mall.MallCrazyBuySearchActivity;

public class SearchTouchBlocker implements View.OnTouchListener {

    final MallCrazyBuySearchActivity activity;

    public SearchTouchBlocker(MallCrazyBuySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
