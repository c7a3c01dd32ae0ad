/*
 * Watches layout changes of a view and stores the height difference between its root view and
 * itself in CommentActivity.mHeightDiff. When that difference is at most 100 pixels while
 * mExpressionShow is set, the expression panel is made visible.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dw.btime.shopping.CommentActivity;

public class CommentKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    final CommentActivity activity;

    public CommentKeyboardLayoutListener(CommentActivity activity, View aRootView) {
        this.activity = activity;
        this.rootView = aRootView;
    }

    @Override
    public void onGlobalLayout() {
        // For example, a root 1920 px tall holding a view 1880 px tall gives 40, which is within
        // the 100 limit.
        activity.mHeightDiff = this.rootView.getRootView().getHeight() - this.rootView.getHeight();
        if (activity.mHeightDiff <= 100 && activity.mExpressionShow) {
            activity.setExpressionVisible(true);
        }
    }
}
