/*
 * Routes welcome screen actions. Tencent, Sina, Weixin and Qbb login store launch source 1, 2, 4
 * and 3 and report it as an auth state change. Start opens account info for a last visitor, or
 * else the main tab. Phone registration checks the number with the server behind the wait dialog,
 * and the remaining actions open the Register or sign-in views.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.LoginActivity;
import com.dw.btime.shopping.PerAccountInfo;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.Register;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.Welcome;

/**
 * Click handler for the welcome screen.
 */
public class WelcomeClickHandler implements Welcome.OnWelcomeClickListener {
    final LoginActivity activity;

    public WelcomeClickHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTencentLogin() {
        LoginActivity.setLaunchFrom(activity, 1);
        // The value is read back right after being set, so the state change receives exactly the
        // code just written.
        LoginActivity.accessOnAuthStateChanged(activity, LoginActivity.getLaunchFrom(activity));
    }

    @Override
    public void onSinaLogin() {
        LoginActivity.setLaunchFrom(activity, 2);
        LoginActivity.accessOnAuthStateChanged(activity, LoginActivity.getLaunchFrom(activity));
    }

    @Override
    public void onWeiXinLogin() {
        LoginActivity.setLaunchFrom(activity, 4);
        LoginActivity.accessOnAuthStateChanged(activity, LoginActivity.getLaunchFrom(activity));
    }

    @Override
    public void onQbbLogin() {
        LoginActivity.setLaunchFrom(activity, 3);
        LoginActivity.accessOnAuthStateChanged(activity, LoginActivity.getLaunchFrom(activity));
    }

    @Override
    public void onStart() {
        Config config = BTEngine.singleton().getConfig();
        // A last visitor goes to PerAccountInfo and this screen is finished; otherwise openMainTab
        // is called with true and this activity stays open.
        if (config.lastIsVisitor()) {
            Intent intent = new Intent(activity, PerAccountInfo.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            LoginActivity.accessOpenMainTab(activity, true);
        }
    }

    @Override
    public void onRegister(String phonenum, EditText countryEdit) {
        // The country field is stored before the empty check, so it is kept even when the number
        // is rejected.
        LoginActivity.setCountryEdit(activity, countryEdit);
        if (TextUtils.isEmpty(phonenum)) {
            CommonUI.showTipInfo(activity, R.string.str_invalid_phone);
        } else {
            // The phone is saved first because LoginErrorHandler, RegisterMultHandler and the
            // dialog listeners read it back through getPendingPhone.
            LoginActivity.setPendingPhone(activity, phonenum);
            BTEngine.singleton().getUserMgr().validatePhoneFromServer(phonenum, true, 0);
            activity.showWaitDialog();
        }
    }

    @Override
    public void onEmailRegister() {
        Intent intent = new Intent(activity, Register.class);
        activity.startActivityForResult(intent, 122);
    }

    @Override
    public void onShowSigin() {
        // Opens sign-in with null rather than a pending phone, unlike the retry-login path.
        LoginActivity.accessShowSignIn(activity, false, null);
    }
}
