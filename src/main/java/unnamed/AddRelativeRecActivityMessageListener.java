/*
 * Handles a reply for AddRelativeRecActivity, hiding the progress dialog first.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.AddRelativeRecActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class AddRelativeRecActivityMessageListener implements BTMessageLooper.OnMessageListener{

	final AddRelativeRecActivity activity; 
	
	public AddRelativeRecActivityMessageListener(AddRelativeRecActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onMessage(Message msg) {
		activity.hideProgressDialog();
		Bundle data = msg.getData();
		int requestId = data.getInt("requestId", 0);
		// A reply is ignored unless a request is pending (the id is non-zero) and the bundle's
		// requestId matches that id. A missing requestId reads as 0 and is dropped. For example,
		// with 7 pending, a reply of 7 passes and a reply of 5 is ignored.
		if (AddRelativeRecActivity.getAddedRelativeId(activity) == 0 || AddRelativeRecActivity.getAddedRelativeId(activity) != requestId)
			return;
		
		// The id is cleared before success is checked, so the confirm button can save again after
		// a failure.
		AddRelativeRecActivity.setAddedRelativeId(activity, 0);
		
		if (AddRelativeRecActivity.isMessageOK(msg)) {
			Intent intentBack = new Intent();
	        intentBack.putExtra("uid", AddRelativeRecActivity.getUserId(activity));
			activity.setResult(Activity.RESULT_OK, intentBack);
			activity.finish();
		} else {
			CommonUI.showError(activity, msg.arg1);
		}
	}
}
