/*
 * Caps the content field of EventPostRegCreateActivity at 100 characters and reports the current
 * length through setCount.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.event.EventPostRegCreateActivity;

public class EventPostRegContentWatcher implements TextWatcher{
    final  EventPostRegCreateActivity activity;

    public EventPostRegContentWatcher(EventPostRegCreateActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Over 100, a tip is shown and the text is cut to its first 100 characters with the cursor
        // placed at the end; for 130 characters, characters 0 to 99 are kept.
        if(s.length() > 100){
            CommonUI.showTipInfo(activity,R.string.str_edit_max_word_count_toast);
            if(EventPostRegCreateActivity.getContentEdit(activity) != null){
                EventPostRegCreateActivity.getContentEdit(activity).setText(s.subSequence(0, 100));
                EventPostRegCreateActivity.getContentEdit(activity).setSelection(100);
            }
        } else {
            // setCount is only reached for texts of at most 100 characters.
            EventPostRegCreateActivity.setCount(activity,s.length());
        }
    }
}
