/*
 * Handles gestures on the main activity's header. A horizontal fling that starts and ends on the
 * header moves to the previous or next entry, and a horizontal scroll over the header is reported
 * as consumed. All other gestures return false or do nothing, leaving them to other handlers.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;

public class MainGestureListener implements GestureDetector.OnGestureListener {
    final PgntMainActivity page;

    public MainGestureListener(PgntMainActivity activity) {
        page = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // For scrolls only the current event's position is checked, not where the gesture began.
        if (!PgntMainActivity.isHeaderTouched(page, e2)) {
            return false;
        }
        if (!PgntMainActivity.isHeaderTouched(page, e2)) {
            return false;
        }
        // A mostly vertical drag is not claimed, so the list can scroll: distanceX 3 with
        // distanceY 10 returns false. A tie counts as horizontal.
        if (Math.abs(distanceY) > Math.abs(distanceX)) {
            return false;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        if (PgntMainActivity.isHeaderTouched(page, e1)) {
            if (PgntMainActivity.isHeaderTouched(page, e2)) {
                if (PgntMainActivity.isHorizontalFling(page, e1, e2)) {
                    // A positive velocityX is a rightward swipe and shows the previous entry. A
                    // velocity of exactly zero moves nothing but still returns true.
                    if (velocityX > 0) {
                        PgntMainActivity.showPrev(page);
                    } else if (velocityX < 0) {
                        PgntMainActivity.showNext(page);
                    }
                    result = true;
                }
            }
        }
        return result;
    }
}
