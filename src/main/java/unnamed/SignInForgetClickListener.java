/*
 * Click handler that calls onForget on the sign-in view's listener when one is set, and otherwise
 * does nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.SignIn;

public class SignInForgetClickListener
    implements android.view.View.OnClickListener
{

    final SignIn signIn;

    public SignInForgetClickListener(SignIn signin)
    {
        super();
        signIn = signin;
    }

    @Override
    public void onClick(View view)
    {
        if (SignIn.getListener(signIn) != null)
            SignIn.getListener(signIn).onForget();
    }
}
