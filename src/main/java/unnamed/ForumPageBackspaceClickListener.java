/*
 * Reads the page-number input and stores the number that remains after removing its last character
 * through setInputPageNumber. Empty input does nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

/**
 * Removes the last digit of the entered page number.
 */
public class ForumPageBackspaceClickListener implements View.OnClickListener {
    final ForumTopicDetailActivity activity;

    /**
     * Instantiates a new forum page backspace click listener.
     */
    public ForumPageBackspaceClickListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
    @Override
    public void onClick(View view) {
        if (ForumTopicDetailActivity.getPageInputView(this.activity) != null) {
            String text = ForumTopicDetailActivity.getPageInputView(this.activity).getText().toString();

            if (!TextUtils.isEmpty(text)) {
                int length = text.length();

                // A single character is simply cleared to 0, so no parse is needed; "7" becomes 0.
                if (length <= 1) {
                    ForumTopicDetailActivity.setInputPageNumber(this.activity, 0);
                    return;
                }
                String trimmed = text.substring(0, length - 1);

                if (!TextUtils.isEmpty(trimmed)) {
                    // Integer.valueOf parses the remaining characters, so "305" trims to "30" and
                    // stores 30; a non-digit would throw NumberFormatException.
                    ForumTopicDetailActivity.setInputPageNumber(this.activity, Integer.valueOf(trimmed).intValue());
                } else {
                    ForumTopicDetailActivity.setInputPageNumber(this.activity, 0);
                }
            }
        }
    }
}
