/*
 * Touch listener that calls showPreviewAt with false at position 0,0 when the finger is lifted. It
 * returns true for every action, so the view's own touch handling never runs, even for actions it
 * ignores.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class CustomizeTouchListener implements View.OnTouchListener {
    final MallCustomizeActivity activity;

    public CustomizeTouchListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                MallCustomizeActivity.showPreviewAt(activity, false, 0, 0);
                break;
            default:
                break;
        }
        return true;
    }
}
