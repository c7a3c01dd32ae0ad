/*
 * Caps the report's experience text at 1000 characters. Longer text is cut back to the first 1000
 * characters, the cursor is moved to the end and the too-long tip is shown. Text within the limit
 * only updates the character count.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.event.EventCreateReportActivity;

public class ReportContentTextWatcher implements TextWatcher {
    final EventCreateReportActivity activity;

    public ReportContentTextWatcher(EventCreateReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence cs, int i, int i1, int i2) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 1000) {
            String content = s.subSequence(0, 1000).toString();
            // If this watcher is attached to the same field, setText runs it again with exactly
            // 1000 characters, and that pass takes the else branch and updates the count.
            EventCreateReportActivity.getExperienceEdit(this.activity).setText(content);
            // setText resets the cursor, so it is placed after the last kept character to let
            // typing continue at the end.
            EventCreateReportActivity.getExperienceEdit(this.activity).setSelection(content.length());
            CommonUI.showTipInfo(this.activity, R.string.str_post_too_long);
        } else {
            int len = s.toString().length();
            EventCreateReportActivity.setExperienceCount(this.activity, len);
        }
    }
}
