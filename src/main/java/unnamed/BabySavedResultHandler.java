/*
 * Finishes the create screen once a save reply arrives. Replies whose requestId differs from the
 * activity's current request are dropped; otherwise the wait dialog closes and the activity
 * returns RESULT_OK with the baby id in the "bid" extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class BabySavedResultHandler implements OnMessageListener {

	final BabyCreateActivity activity;

	public BabySavedResultHandler(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		// A reply without a requestId reads as 0.
		int reqId = msg.getData().getInt("requestId", 0);
		if (reqId != activity.mRequestId)
			return;
		activity.hideWaitDialog();
		// The value returned by isMessageOK is not used; the activity finishes with RESULT_OK
		// whatever it returns.
		BabyCreateActivity.isMessageOK(msg);
		Intent intent = new Intent();
		intent.putExtra("bid", BabyCreateActivity.getBabyId(activity));
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
