/*
 * Consumes every touch by returning true, so neither the view it is set on nor anything beneath it
 * gets the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.BabyListActivity;

/** 消费点击事件 */
public class BabyListTouchConsumeListener implements View.OnTouchListener
{
    final BabyListActivity activity;

    public BabyListTouchConsumeListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        return true;
    }
}
