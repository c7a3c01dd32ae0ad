/*
 * Sends the title bar's back action on the group detail screen to
 * ForumGroupDetailActivity.exitWithResult, which decides how the screen closes.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.forum.ForumGroupDetailActivity;

public class GroupDetailBackListener implements TitleBar.OnBackListener {


	public GroupDetailBackListener(ForumGroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack(View v) {
		ForumGroupDetailActivity.exitWithResult(activity);
	}

	final ForumGroupDetailActivity activity;
}
