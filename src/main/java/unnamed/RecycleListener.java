/*
 * The list calls this when a row goes to the scrap heap. The row itself is released, and when it
 * is a ViewGroup its children are released too through releaseViews.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dw.btime.shopping.CommentActivity;

/**
 * Frees the drawing caches of a row of the activity detail once the list puts it aside.
 */
public class RecycleListener implements AbsListView.RecyclerListener {

    final CommentActivity activity;

    public RecycleListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        CommentActivity.releaseView(activity, view);
        if (view instanceof ViewGroup) {
            CommentActivity.releaseViews(activity, (ViewGroup) view);
        }
    }
}
