package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnMoreListener;
import com.dw.btime.shopping.forum.ForumMainActivity;

/**
 * The title bar more action shows the forum type dialog.
 */
public class ForumMainMoreListener implements OnMoreListener {
    final ForumMainActivity activity;

    public ForumMainMoreListener(ForumMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMore(View view) {
        ForumMainActivity.invokeShowMenuDialog(activity);
    }
}
