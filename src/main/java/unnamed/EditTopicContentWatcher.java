/*
 * Caps the topic body on the edit screen at the activity's MAX_CONTENT_COUNT characters and keeps
 * the counter and photo count in step with the text. Only afterTextChanged does any work; the
 * other two callbacks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumEditTopicActivity;

public class EditTopicContentWatcher implements TextWatcher {


	public EditTopicContentWatcher(ForumEditTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Over-long input is replaced by its first MAX_CONTENT_COUNT characters, the cursor moves
		// to the end and a tip is shown. This branch does not update the counter or the photo
		// count.
		if (s.length() > activity.MAX_CONTENT_COUNT) {
			String sub = s.subSequence(0, activity.MAX_CONTENT_COUNT).toString();
			activity.mContentEt.setText(sub);
			activity.mContentEt.setSelection(sub.length());
			CommonUI.showTipInfo(activity, R.string.text_temp_plain_too_long);
		} else {
			int total = s.toString().length();
			activity.mInputCountTv.setText(String.valueOf(total) + "/" + String.valueOf(activity.MAX_CONTENT_COUNT));
			// The photo count is worked out again from the whole text on each edit that stays
			// within the limit.
			activity.mPhotoCount = activity.getPhotoCount(s.toString());
		}
	}

	final ForumEditTopicActivity activity;
}
