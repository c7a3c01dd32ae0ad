/*
 * Routes sign-in screen actions. Credentials go to LoginActivity's login, forget opens a list
 * dialog handled by ForgetListItemListener, QQ and Sina start SNS auth, and register opens either
 * the registration flow or a third-account dialog. Each SNS and register action logs an analytics
 * event before acting.
 */
package unnamed;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.LoginActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.SignIn;

import java.util.HashMap;
import java.util.Map;

/**
 * Click listener for the sign in screen.
 */
public class SignInClickListener implements SignIn.OnSignInClickListener {
    final LoginActivity activity;

    public SignInClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(String id, String pwd) {
        LoginActivity.accessDoLogin(activity, id, pwd);
    }

    @Override
    public void onForget() {
        String[] from_array = activity.getResources().getStringArray(R.array.count_array);
        // The items come from the count_array resource. ForgetListItemListener acts on positions 0
        // and 1, so the array order decides which screen each row opens.
        BTDialog.showListDialog(activity, R.string.str_forget_paw, from_array, true, new ForgetListItemListener(this));
    }

    @Override
    public void onLoginBySina() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("From", "login");
        Flurry.logEvent("Login with sina weibo", param);
        activity.authFromSina(false, 1);
    }

    @Override
    public void onLoginByQQ() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("From", "login");
        Flurry.logEvent("Login with tenxun qq", param);
        activity.authFromQQ(false, 1);
    }

    @Override
    public void onRegister() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("Type", "Open Register In Login");
        Flurry.logEvent("Register Percentage", param);
        Config config = BTEngine.singleton().getConfig();
        // When the config reports China, registration opens directly; otherwise the third-account
        // dialog is shown instead.
        if (config.isChina()) {
            LoginActivity.accessOpenRegister(activity);
        } else {
            LoginActivity.accessShowThirdAccountDialog(activity);
        }
    }
}
