/*
 * Turns a short tap on the customize page into an action. On press it records the coordinates. On
 * a release within 30 pixels of them, it selects the image layer under the tap; if no layer is hit
 * while editing, it leaves edit mode and saves the layers.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class MallCustomizeTouchListener implements View.OnTouchListener {
    final MallCustomizeActivity activity;
    /**
     * When false, release and move events are consumed; when true they return false and pass on.
     */
    private boolean enabled;
    private int downX;
    private int downY;

    public void setEnabled(boolean state) {
        this.enabled = state;
    }

    public MallCustomizeTouchListener(MallCustomizeActivity activity, boolean state) {
        this.activity = activity;
        this.enabled = state;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Action values follow MotionEvent: 0 is ACTION_DOWN, 1 ACTION_UP, 2 ACTION_MOVE, and
        // moves do nothing here.
        if (action != 0) {
            int lastIndex;
            if (action == 1) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // A release within 30 pixels on both axes counts as a tap, e.g. down at (100, 200)
                // and up at (120, 210) qualifies.
                if (Math.abs(this.downX - x) < 30 && Math.abs(this.downY - y) < 30) {
                    int[] moreViewLoc = MallCustomizeActivity.getViewLocation(this.activity);
                    // The y passed on is the view's on-screen top, index 1 of the location array,
                    // plus the local press y; x is passed unchanged.
                    lastIndex = MallCustomizeActivity.locateLayerIndex(this.activity,
                            this.downX, moreViewLoc[1]+this.downY);
                    if (lastIndex >= 0) {
                        this.activity.onPageSelect(
                                MallCustomizeActivity.getCurrentPosition(this.activity),
                                lastIndex);
                    } else if (MallCustomizeActivity.isEditMode(this.activity)) {
                        MallCustomizeActivity.setEditMode(this.activity, false);
                        MallCustomizeActivity.refreshEditState(this.activity);
                        MallCustomizeActivity.saveImageLayersNow(this.activity);
                    }
                }
            } else if (action == 2) {
            }

            if (!this.enabled) {
                return true;
            }
        } else {
            this.downX = (int) event.getX();
            this.downY = (int) event.getY();
            // Consuming the press is what keeps the matching release coming to this listener.
            return true;
        }
        return false;
    }
}
