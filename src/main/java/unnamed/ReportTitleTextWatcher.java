/*
 * Caps the report's advantage text at 1000 characters. Longer text is cut back to the first 1000
 * characters, the cursor is moved to the end and the too-long tip is shown. Text within the limit
 * only updates the advantage count.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.event.EventCreateReportActivity;

public class ReportTitleTextWatcher implements TextWatcher {
    final EventCreateReportActivity activity;

    public ReportTitleTextWatcher(EventCreateReportActivity activity) {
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
            // 1000 characters, and that pass updates the count.
            EventCreateReportActivity.getAdvantageEdit(this.activity).setText(content);
            // setText resets the cursor, so it is moved to the end, for example to position 1000
            // after a cut.
            EventCreateReportActivity.getAdvantageEdit(this.activity).setSelection(content.length());
            CommonUI.showTipInfo(this.activity, R.string.str_post_too_long);
        } else {
            int len = s.toString().length();
            EventCreateReportActivity.setAdvantageCount(this.activity, len);
        }
    }
}
