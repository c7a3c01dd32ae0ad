/*
 * Handles a result message for AddRelationship, hiding its progress dialog first whatever the
 * outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.AddRelationship;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class AddRelationshipMessageListener implements BTMessageLooper.OnMessageListener{

	final AddRelationship relationship;
	
	public AddRelationshipMessageListener(AddRelationship relationship){
		this.relationship = relationship;
	}
	
	@Override
	public void onMessage(Message msg) {
		relationship.hideProgressDialog();
		// On success a save-ok tip is shown and the baby id is returned under bid before the
		// screen finishes.
		if (AddRelationship.isMessageOK(msg)) {
			Flurry.logEvent("Update Relationship info successfully");
			CommonUI.showTipInfo(relationship, R.string.str_save_ok);
			Intent intent = new Intent();
			intent.putExtra("bid", AddRelationship.getBabyId(relationship));
			relationship.setResult(Activity.RESULT_OK, intent);
			relationship.finish();
		} else {
			// A non-empty error text from getErrorInfo is used first; otherwise the numeric code
			// in arg1 is passed to showError.
			if (!TextUtils.isEmpty(relationship.getErrorInfo(msg))) {
				CommonUI.showError(relationship, relationship.getErrorInfo(msg));
			} else {
				CommonUI.showError(relationship, msg.arg1);
			}
		}
	}
}
