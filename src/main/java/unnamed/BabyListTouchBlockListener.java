/*
 * Returns true for every event, so the view this is attached to consumes all touches and its own
 * touch handling never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.BabyListActivity;

/** 拦截屏幕触摸 */
public class BabyListTouchBlockListener implements View.OnTouchListener
{
    final BabyListActivity activity;

    public BabyListTouchBlockListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
