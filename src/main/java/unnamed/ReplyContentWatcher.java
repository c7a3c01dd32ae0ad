/*
 * Keeps a reply's text within activity.MAX_CONTENT_COUNT characters. After each edit it either
 * cuts the text back or updates the count label and the photo count. Only afterTextChanged does
 * any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumReplyPostActivity;

public class ReplyContentWatcher implements TextWatcher {
    final ForumReplyPostActivity activity;

    public ReplyContentWatcher(ForumReplyPostActivity activity) {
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
        // Over the limit, the text is replaced by its first MAX_CONTENT_COUNT characters, the
        // cursor goes to the end and a tip is shown. For example, with a limit of 500, 503
        // characters become characters 0 to 499. The count label and photo count are not touched
        // in this branch.
        if (s.length() > activity.MAX_CONTENT_COUNT) {
            activity.mContentEt.setText(s.subSequence(0, activity.MAX_CONTENT_COUNT));
            activity.mContentEt.setSelection(activity.MAX_CONTENT_COUNT);
            CommonUI.showTipInfo(activity, R.string.err_content_max_limit);
        } else {
            int cnt = s.toString().length();
            // The label reads count/limit, for example "12/500". The photo count is recomputed
            // from the whole text on every edit.
            activity.mInputCountTv.setText(cnt + "/"
                    + activity.MAX_CONTENT_COUNT);
            activity.mPhotoCount = activity.getPhotoCount(s.toString());
        }

    }
}
