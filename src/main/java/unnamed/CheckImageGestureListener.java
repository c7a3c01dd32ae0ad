/*
 * Gesture listener for a CheckImageView. onDown accepts a gesture only when it starts inside the
 * check box region at the top right. A tap then toggles the checked state, plays the click sound
 * and notifies the view's listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dw.btime.shopping.album.CheckImageView;

public class CheckImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CheckImageView checkImageView;
    private AudioManager audioManager;

    private CheckImageGestureListener(CheckImageView view) {
        checkImageView = view;
    }

    public CheckImageGestureListener(CheckImageView view, CheckImageGestureListener other) {
        this(view);
    }

    private boolean hitCheckBox(int x, int y) {
        Drawable drawable;
        if (CheckImageView.getChecked(checkImageView))
            drawable = CheckImageView.getCheckedDrawable(checkImageView);
        else
            drawable = CheckImageView.getUncheckedDrawable(checkImageView);
        // The box size comes from whichever drawable matches the current checked state.
        int _w = drawable.getIntrinsicWidth();
        int _h = drawable.getIntrinsicHeight();
        // Example: width 200, paddingRight 10, margin 5 and drawable width 40 give left =
        // 200-10-10-40 = 140 and right = 140+40+20+10 = 210. The region therefore reaches past the
        // right edge by paddingRight. It spans from the top down to h + 2*paddingTop + 2*margin.
        int _left = checkImageView.getWidth() - checkImageView.getPaddingRight() - CheckImageView.getMargin(checkImageView) * 2 - _w;
        int _right = _left + _w + checkImageView.getPaddingRight() * 2 + CheckImageView.getMargin(checkImageView) * 2;
        int _bottom = _h + checkImageView.getPaddingTop() * 2 + CheckImageView.getMargin(checkImageView) * 2;
        // The region is written into the view's shared draw bounds rect before the hit test.
        CheckImageView.getDrawBounds(checkImageView).set(_left, 0, _right, _bottom);
        return CheckImageView.getDrawBounds(checkImageView).contains(x, y);
    }

    public boolean onDown(MotionEvent ev) {
        int ptrX = (int) ev.getX();
        int ptrY = (int) ev.getY();
        return hitCheckBox(ptrX, ptrY);
    }

    public boolean onSingleTapUp(MotionEvent e) {
        // The AudioManager is fetched on the first tap and reused afterward.
        if (audioManager == null) {
            audioManager = (AudioManager) checkImageView.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        // The state is flipped before the listener is called, so it receives the new value.
        checkImageView.setChecked(!CheckImageView.getChecked(checkImageView));
        if (CheckImageView.getListener(checkImageView) != null)
            CheckImageView.getListener(checkImageView).onCheckedChanged(checkImageView, CheckImageView.getChecked(checkImageView));
        return true;
    }
}
