/*
 * Text watcher that enables the given button only when the edited text and the sign-in view's
 * password field are both non-empty, and disables it otherwise. Only afterTextChanged acts; the
 * other two callbacks are empty. Whitespace counts as content, since nothing is trimmed here.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.dw.btime.shopping.view.SignIn;

public class SignInPasswordWatcher
    implements TextWatcher
{

    final SignIn signIn;
    private final Button button;

    public SignInPasswordWatcher(SignIn signin, Button button1)
    {
        super();
        signIn = signin;
        button = button1;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(SignIn.getPasswordEt(signIn).getText().toString()))
            button.setEnabled(true);
        else
            button.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
