/*
 * On each global layout pass, records how much shorter the watched view is than its root view.
 * When that gap has shrunk to 100 pixels or less while the activity still flags the soft input as
 * shown, the keyboard is treated as closed.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

/**
 * 帖子切换键盘监听事件
 */
public class ForumKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;
    final ForumTopicDetailActivity activity;

    /**
     * Instantiates a new forum keyboard layout listener.
     */
    public ForumKeyboardLayoutListener(ForumTopicDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /* (non-Javadoc)
	 * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
	 */
    @Override
    public void onGlobalLayout() {
        int rootHeight = this.view.getRootView().getHeight();
        int viewHeight = this.view.getHeight();

        ForumTopicDetailActivity.setHeightDiff(this.activity, rootHeight - viewHeight);
        // Example: root 1920 and view 1880 give 40, so onSoftInputHidden runs; a view of 1100
        // gives 820 and nothing happens.
        if ((ForumTopicDetailActivity.getHeightDiff(this.activity) <= 100) && (ForumTopicDetailActivity.isSoftInputShown(this.activity))) {
            ForumTopicDetailActivity.onSoftInputHidden(this.activity, true);
        }
    }
}
