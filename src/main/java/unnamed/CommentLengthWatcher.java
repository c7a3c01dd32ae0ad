/*
 * Caps the comment field at 140 characters after each edit. Any excess is trimmed, and a limit tip
 * is shown.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.AddActiCommentBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;

public class CommentLengthWatcher implements TextWatcher {
    final AddActiCommentBaseActivity activity;

    public CommentLengthWatcher(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public void afterTextChanged(final Editable s) {
        // Pasting 150 characters keeps the first 140 and puts the cursor at position 140. The
        // setText call triggers this watcher again, but the length is then 140, so it stops.
        if (s.length() > 140) {
            String inputStr = s.subSequence(0, 140).toString();
            activity.mCommentEt.setText(inputStr);
            activity.mCommentEt.setSelection(inputStr.length());
            CommonUI.showTipInfo(activity, R.string.limit_hint);
        }
    }

    public void beforeTextChanged(final CharSequence s, final int start, final int count,
                           final int after) {
    }

    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
