/*
 * Confirms the typed name. An empty name is rejected with a tip. Otherwise a leading prefix is
 * removed, the name goes into history, the keyboard is hidden, and the name is returned as
 * last_input_ft_name with RESULT_OK (-1).
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.FirstTimeInput;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnConfirmListener;

public class InputConfirmListener implements TitleBar.OnConfirmListener {
    final FirstTimeInput activity;

    public InputConfirmListener(FirstTimeInput firstTimeInput) {
        this.activity = firstTimeInput;
    }

    public void onConfirm(View v) {
        String name = FirstTimeInput.getNameInput(this.activity).getText().toString();
        if (TextUtils.isEmpty(name)) {
            CommonUI.showTipInfo(this.activity, R.string.str_ft_name_empty_warnning);
            return;
        }
        // strip the prefix if the user typed it
        String prefix = this.activity.getResources().getString(R.string.str_ft_name_prefix);
        if (name.startsWith(prefix)) {
            // Example: a 3-character prefix followed by 5 more characters leaves those 5. Input
            // equal to the prefix leaves an empty string, and that still goes to history and the
            // result, because the empty check ran before stripping.
            name = name.substring(prefix.length(), name.length());
        }
        // History stores the stripped form, the same value that is returned.
        FirstTimeInput.addHistory(this.activity, name);
        FirstTimeInput.hideInputKeyboard(this.activity, FirstTimeInput.getNameInput(this.activity));
        Intent intent = new Intent();
        intent.putExtra("last_input_ft_name", name);
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
