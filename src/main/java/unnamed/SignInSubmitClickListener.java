/*
 * Checks the sign-in form on each click and either shows a tip message from a string resource or
 * passes the trimmed account and password to the listener's onLogin.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.SignIn;

public class SignInSubmitClickListener
    implements android.view.View.OnClickListener
{

    final SignIn signIn;

    public SignInSubmitClickListener(SignIn signin)
    {
        super();
        signIn = signin;
    }

    @Override
    public void onClick(View view)
    {
        // Both values are trimmed, so leading or trailing spaces never reach onLogin and do not
        // count towards the length check.
        String s = SignIn.getUserNameEt(signIn).getText().toString().trim();
        String s1 = SignIn.getPasswordEt(signIn).getText().toString().trim();
        // The account must be an e-mail or a phone number, the password at least 6 characters
        if (s != null && !s.equals(""))
        {
            if (Utils.isVaildEmail(s) || Utils.isVaildPhonum(s))
            {
                // Checked only after the account passes: "12345" has 5 characters and gets the
                // tip, while "123456" goes on to onLogin.
                if (s1 == null || s1.equals("") || s1.length() < 6)
                {
                    CommonUI.showTipInfo(SignIn.getSignInContext(signIn), 0x7f09010a);
                    return;
                }
                if (SignIn.getListener(signIn) != null)
                    SignIn.getListener(signIn).onLogin(s, s1);
            } else
            {
                CommonUI.showTipInfo(SignIn.getSignInContext(signIn), 0x7f090109);
                return;
            }
        } else
        {
            CommonUI.showTipInfo(SignIn.getSignInContext(signIn), 0x7f090109);
            return;
        }
    }
}
