/*
 * Enables the verify button of the AcceptInvite screen only while the invite-code input holds
 * text. Only afterTextChanged does anything; the other two callbacks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.dw.btime.shopping.AcceptInvite;

/**
 * AcceptInvite验证请求码输入框编辑监听
 */
public class AcceptInviteButtonTextWatcher implements TextWatcher{
    final AcceptInvite invite;
    private final Button button;
    public AcceptInviteButtonTextWatcher(AcceptInvite invite, Button button){
        this.invite=invite;
        this.button=button;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null or empty Editable disables the button, so clearing the input blocks submission
        // again.
        if (s != null && s.length() > 0) {
            button.setEnabled(true);

        } else {
            button.setEnabled(false);
        }
    }
}
