/*
 * Turns touches on the ad screen into an ad click when they land inside the activity's touch
 * rectangle. With network available, a hit marks the screen interactive, reports the click and
 * passes the destination URL to handleUrlFor. Without network, error 200 is shown instead.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.bravero.img.BTRect;
import com.dw.btime.shopping.AdScreenActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.util.Utils;

public class AdScreenTouchListener implements View.OnTouchListener {
    final AdScreenActivity activity;

    public AdScreenTouchListener(final AdScreenActivity a) {
        activity = a;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Once the activity is finishing or already interactive, every touch is consumed, so a
        // second tap cannot report another click.
        if ((AdScreenActivity.isFinishing(activity)) || (AdScreenActivity.isInteractive(activity)))
            return true;
        BTRect btRect = activity.mTouchRect;
        if (btRect != null) {
            float topX = btRect.getX();
            float topY = btRect.getY();
            float width = btRect.getWidth();
            float height = btRect.getHeight();
            float touchX = event.getX();
            float touchY = event.getY();
            // Edges are inclusive. For a rectangle at (10, 20) sized 100 by 50, a touch at (110,
            // 70) still counts as a hit.
            if (touchX >= topX && touchX <= topX + width && touchY >= topY && touchY <= topY + height) {
                if (!Utils.networkIsAvailable(activity)) {
                    CommonUI.showError(activity, 200);
                } else {
                    AdScreenActivity.setInteractive(activity, true);
                    AdScreenActivity.getAdScreenMgr2(activity).clickAdScreen();
                    AdScreenActivity.handleUrlFor(activity, activity.mDestUrl, true);
                }
                return true;
            }
            // A miss is passed on to other handlers, but when there is no rectangle at all the
            // touch is consumed.
            return false;
        }
        return true;
    }
}
