/*
 * Touch listener that hides the category activity's pinned container and back icon on a finger
 * down. It consumes every touch event, whatever its action.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.mall.MallCrazyCategoryActivity;

public class CategoryTouchHandler implements View.OnTouchListener
{

    final MallCrazyCategoryActivity activity;
    public CategoryTouchHandler(MallCrazyCategoryActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // getAction is compared unmasked, so only a plain ACTION_DOWN matches. Every other action
        // falls through to return true with no other effect.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MallCrazyCategoryActivity.setPinnedContainerVisible(activity, false);
                MallCrazyCategoryActivity.setBackIconVisible(activity, false);
                break;
        }
        return true;
    }
}
