/*
 * After each edit, writes the review's current length into the count text through the
 * str_order_goal_count format string; the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallCommentActivity;

/**
 * Shows how many characters the goods review holds.
 */
public class CommentTextWatcher implements TextWatcher {
    final MallCommentActivity activity;

    public CommentTextWatcher(MallCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The count view may be null, and then the update is skipped. A null Editable counts as 0
        // characters.
        if (MallCommentActivity.getCountText(this.activity) != null) {
            // The length counts every char, including spaces and line breaks; for example, "ab c"
            // gives 4.
            MallCommentActivity.getCountText(this.activity).setText(this.activity.getResources()
                    .getString(R.string.str_order_goal_count, editable == null ? 0 : editable.length()));
        }
    }
}
