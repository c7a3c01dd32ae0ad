/*
 * After every edit, writes "length/400" into the word count view; the limit itself is not enforced
 * here.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dw.btime.shopping.event.EventPostGameCreateActivity;

/**
 * Keeps the game post's word count ("n/400") current while the description is typed; the share
 * button refuses a description over 400 characters.
 */
public class DesTextWatcher implements TextWatcher {
    final EventPostGameCreateActivity activity;

    public DesTextWatcher(EventPostGameCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextView countText = EventPostGameCreateActivity.getWordCountText(activity);
        if (countText != null) {
            // The count is the char length, so "hello" shows "5/400". Text past the limit shows,
            // for example, "412/400", and the text is not trimmed.
            countText.setText(s.length() + "/400");
        }
    }
}
