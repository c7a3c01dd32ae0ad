/*
 * Opens the user screen for the userId fixed at construction when the view is clicked, passing it
 * as the "uid" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.forum.ForumGroupDetailActivity;
import com.dw.btime.shopping.forum.ForumUserActivity;

public class ForumUserClickListener implements View.OnClickListener {


	public ForumUserClickListener(ForumGroupDetailActivity activity, long userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ForumUserActivity.class);
		intent.putExtra("uid", userId);
		// With FLAG_ACTIVITY_CLEAR_TOP, if the user screen is already in the task, the activities
		// above it are closed instead of a second copy being stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	private long userId;
	final ForumGroupDetailActivity activity;
}
