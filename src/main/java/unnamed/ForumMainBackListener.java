package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.forum.ForumMainActivity;

/**
 * The title bar back action closes the forum main screen.
 */
public class ForumMainBackListener implements OnBackListener {
    final ForumMainActivity activity;

    public ForumMainBackListener(ForumMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View view) {
        ForumMainActivity.invokeCloseActivity(activity);
    }
}
