/*
 * Keeps the comment text within its length limit and keeps the counter and photo count in step
 * with it. Only afterTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.treasury.TreasuryAddCommentActivity;

public class CommentTextWatcher2 implements TextWatcher {
    final TreasuryAddCommentActivity activity;

    public CommentTextWatcher2(TreasuryAddCommentActivity activity) {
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
        // Over the limit, the text is cut to the maximum and the caret moved to its end. setText
        // fires this watcher again, and that second pass, now within the limit, updates the
        // counter. For example, with a maximum of 500, pasting to 503 characters leaves 500 and
        // shows "500/500".
        if (s.length() > TreasuryAddCommentActivity.maxContentCountOf(activity)) {
            TreasuryAddCommentActivity.contentEditTextOf(activity).setText(s.subSequence(0, TreasuryAddCommentActivity.maxContentCountOf(activity)));
            TreasuryAddCommentActivity.contentEditTextOf(activity).setSelection(TreasuryAddCommentActivity.maxContentCountOf(activity));
            CommonUI.showTipInfo(activity, R.string.err_invalid_add_content);
            return;
        }
        int validLen = s.toString().length();
        // The counter reads "length/max", for example "12/500".
        TreasuryAddCommentActivity.inputCountViewOf(activity).setText(new StringBuilder(String.valueOf(validLen)).append("/").append(TreasuryAddCommentActivity.maxContentCountOf(activity)).toString());
        // The photo count is recounted from the whole text on every change, and
        // CommentLimitClickListener checks it against the maximum.
        TreasuryAddCommentActivity.setPhotoCount(activity, TreasuryAddCommentActivity.countPhotos(activity, s.toString()));
    }
}
