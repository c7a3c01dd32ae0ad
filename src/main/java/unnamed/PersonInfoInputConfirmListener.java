/*
 * Validates the text typed on the person info input screen and returns it to the caller. The text
 * is trimmed. Type 1 may be empty and is limited to 60 characters, type 0 is limited to 20, and
 * any other type only needs to be non-empty. On success, the keyboard is hidden and the text and
 * type are put into the result intent as "last_edit_person_info" and "edit_person_info_type".
 * RESULT_OK is then set and the screen finishes. Failures show a tip and keep the screen open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.PersonInfoInput;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;

// ============================================
// Confirm Listener
// ============================================

public class PersonInfoInputConfirmListener implements TitleBar.OnConfirmListener {
    final PersonInfoInput inputActivity;
    private final int inputType;

    public PersonInfoInputConfirmListener(PersonInfoInput activity, int type) {
        this.inputActivity = activity;
        this.inputType = type;
    }

    @Override
    public void onConfirm(View view) {
        // Example: "   " trims to "", which is refused for type 0 but accepted for type 1.
        String text = PersonInfoInput.getEditText(this.inputActivity).getText().toString().trim();
        int maxLength;
        Intent resultIntent;

        // Field cannot be empty
        if (TextUtils.isEmpty(text) && this.inputType != 1) {
            CommonUI.showTipInfo(this.inputActivity, R.string.str_person_info_input_empty);
            return;
        }

        if (this.inputType == 1 && text == null) {
            text = "";
        }

        // Validate length based on input type
        maxLength = text.length();

        // The trimmed length is checked against the limit for the type; for example, 21 characters
        // fail for type 0 and pass for type 1.
        if (this.inputType == 0) {
            if (maxLength > 20) {
                CommonUI.showTipInfo(this.inputActivity, R.string.str_person_info_input_too_long);
                return;
            }
        } else if (this.inputType == 1) {
            if (maxLength > 60) {
                CommonUI.showTipInfo(this.inputActivity, R.string.str_person_info_input_too_long);
                return;
            }
        }

        // Update result and close activity
        PersonInfoInput.hideKeyboard(this.inputActivity, PersonInfoInput.getEditText(this.inputActivity));

        resultIntent = new Intent();
        resultIntent.putExtra("last_edit_person_info", text);
        resultIntent.putExtra("edit_person_info_type", this.inputType);

        this.inputActivity.setResult(Activity.RESULT_OK, resultIntent);
        this.inputActivity.finish();
    }
}
