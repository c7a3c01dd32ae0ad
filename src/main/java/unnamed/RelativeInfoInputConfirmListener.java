/*
 * Validates the custom relation name typed into RelativeInfoInput when the title bar's confirm is
 * pressed; a valid name is returned to the caller and the screen closes, an invalid one only shows
 * a tip.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RelativeInfoInput;
import com.dw.btime.shopping.TitleBar.OnConfirmListener;

public class RelativeInfoInputConfirmListener implements OnConfirmListener {

    RelativeInfoInput input;

    public RelativeInfoInputConfirmListener(final RelativeInfoInput activity) {
        this.input = activity;
    }

    @Override
    public void onConfirm(View v) {
        // The text is trimmed first, so input made only of spaces counts as empty.
        String relationName = RelativeInfoInput.getInputField(this.input).getText().toString().trim();
        if (TextUtils.isEmpty(relationName)) {
            CommonUI.showTipInfo(this.input, R.string.str_custom_relation_empty);
        } else if (relationName.length() > 20) {
            CommonUI.showTipInfo(this.input, R.string.str_person_info_input_too_long);
        } else {
            RelativeInfoInput.hideKeyboard(this.input, RelativeInfoInput.getInputField(this.input));
            Intent intent = new Intent();
            // The caller gets the name under the select_custom_relative_title extra, together with
            // RESULT_OK.
            intent.putExtra("select_custom_relative_title", relationName);
            this.input.setResult(Activity.RESULT_OK, intent);
            this.input.finish();
        }
    }
}
