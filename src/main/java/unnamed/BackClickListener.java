/*
 * Sends the title bar's back to CommentActivity.requestFinish instead of a bare finish, so back
 * closes the detail by the same path the activity defines for leaving.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.TitleBar;

/**
 * The title bar's back button of the activity detail: it closes the screen with its result.
 */
public class BackClickListener implements TitleBar.OnBackListener {

    final CommentActivity activity;

    public BackClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        CommentActivity.requestFinish(activity);
    }
}
