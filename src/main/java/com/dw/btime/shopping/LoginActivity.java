/*
 * Drives the login screen, which shows either a welcome view or a sign-in form in one container,
 * starts account and social-network logins, and routes their results. Server replies arrive
 * through message receivers registered per server path, and their handler classes call back in
 * through the static access, getter and setter methods. Login and auth requests are tracked in the
 * inherited request pairs and mState: each reply clears the request id, and a set cancelled flag
 * turns a successful reply into a logged-out mark instead of opening the main tab. When the
 * app-level auth has not run yet, onAuthStateChanged runs it first, and handleAuthMessage then
 * resumes the flow recorded in launchFrom through setLaunchFrom.
 */
package com.dw.btime.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bravero.webser.user.api.LoginRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.QQAccount;
import com.dw.btime.shopping.engine.QQAuthInfo;
import com.dw.btime.shopping.engine.SinaAccount;
import com.dw.btime.shopping.engine.SinaAuthInfo;
import com.dw.btime.shopping.engine.UserMgr;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.SignIn;
import com.dw.btime.shopping.view.Welcome;

import java.util.HashMap;
import java.util.Map;

import unnamed.WelcomeClickHandler;
import unnamed.LoginMessageHandler;
import unnamed.VerifyMessageHandler;
import unnamed.LoginCancelListener;
import unnamed.WifiSettingsDialogListener;
import unnamed.NoOpDialogListener;
import unnamed.TitleBackListener;
import unnamed.SignInClickListener;
import unnamed.RegisterListItemListener;
import unnamed.PhoneVerifyDialogListener;
import unnamed.RetryLoginDialogListener;
import unnamed.LoginErrorHandler;
import unnamed.RegisterMultHandler;
import unnamed.LoginResultHandler;

/**
 * Sets itself as the SNS login listener on each resume and new intent, so onLoginDone gets
 * social-login results while this screen is in front.
 */
public class LoginActivity extends LoginBaseActivity implements AgencySNS.onSnsLoginListener {
    private TitleBar titleBar;
    private ViewGroup contentContainer;
    private SignIn signInView;

    private TextView inputView;
    private UserMgr userMgr;

    /**
     * Flow to resume after auth succeeds, as read by handleAuthMessage: 1 QQ, 2 Sina, 3 sign-in
     * form; the default 0 matches no branch, so nothing resumes.
     */
    private int launchFrom = 0;
    /**
     * Which ViewType is in the container; onKeyDown reads it to choose between going back to
     * welcome and finishing.
     */
    private int viewState = LoginActivity.ViewType.WELCOM;
    private boolean paused = false;

    private String pendingUser;
    private String pendingPhone;

    /**
     * Screen size read once in onCreate, passed to the welcome view and to the guide-update check.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;

    private View welcomeView;
    /**
     * from_url extra of the launching intent, forwarded unchanged to the main tab by openMainTab.
     */
    private boolean fromUrl = false;

    /**
     * Created once in onRegisterMessageReceiver; showing welcome or sign-in unregisters it, and
     * onDestroy unregisters it and drops the reference.
     */
    private BTMessageLooper.OnMessageListener messageListener;

    /**
     * From the is_logout extra: when true the screen opens straight on sign-in with no back tool,
     * and back always finishes.
     */
    private boolean isLogout = false;
    private EditText countryEdit;

    /**
     * These static accessors let the handler classes, which live in another package, read and
     * write this activity's private state.
     */
    public static int getLaunchFrom(LoginActivity activity) {
        return activity.launchFrom;
    }

    public static void setLaunchFrom(LoginActivity activity, int launchFrom) {
        activity.launchFrom = launchFrom;
    }

    public static String getPendingUser(LoginActivity activity) {
        return activity.pendingUser;
    }

    public static BTMessageLooper.OnMessageListener getMessageListener(LoginActivity activity) {
        return activity.messageListener;
    }

    public static void setPendingPhone(LoginActivity activity, String pendingPhone) {
        activity.pendingPhone = pendingPhone;
    }

    public static String getPendingPhone(LoginActivity activity) {
        return activity.pendingPhone;
    }

    public static void setCountryEdit(LoginActivity activity, EditText countryEdit) {
        activity.countryEdit = countryEdit;
    }

    /**
     * Drops the running auth request, as cancelLogin does for a login.
     */
    public static void cancelAuth(LoginActivity activity) {
        // Zeroing the id means a later cancel or reply sees no auth request in flight.
        BTEngine.singleton().getUserMgr().cancelRequest(activity.mAuthRequest.requestId);
        activity.mAuthRequest.requestId = 0;
    }

    /**
     * The title bar's back takes the same path as the back key.
     */
    public static void goBack(LoginActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings go before setContentView, since window features can't be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        fromUrl = getIntent().getBooleanExtra("from_url", false);
        isLogout = getIntent().getBooleanExtra("is_logout", false);
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();

        setContentView(R.layout.activity_login_regester_new);
        // Registration goes through the SNS agency; unregisterMessageReceivers in onDestroy undoes
        // it.
        registerMessageReceivers();

        userMgr = BTEngine.singleton().getUserMgr();

        contentContainer = (ViewGroup)findViewById(R.id.input_sheet_container);
        titleBar = (TitleBar)findViewById(R.id.title_bar);

        // Used only as the source of a window token when hiding the keyboard.
        inputView = (TextView)findViewById(R.id.my_rank);
        // After a logout, the welcome-versus-sign-in decision below is skipped.
        if (isLogout) {
            showSignIn(true, null);
            return;
        }

        boolean isAuth = BTEngine.singleton().isAuthDone()
                || BTEngine.singleton().isAuth();
        boolean isNew = BTEngine.singleton().getConfig().isNewDevice();
        boolean isFirstStart = BTEngine.singleton().getConfig().IsFirstStart();
        boolean isUpdated = BTEngine.singleton().getConfig().isGuideUpdated(screenWidth, screenHeight);
        // Welcome shows on first start or when the guide changed for this screen size; otherwise
        // only an authorized new device sees it. Example: not first start, no guide update, auth
        // done but not a new device, so showSignIn(false, null) opens the form without a back
        // tool.
        if (isFirstStart || isUpdated) {
            showWelcomeView();
        } else {
            if (isAuth && isNew)
                showWelcomeView();
            else
                showSignIn(false, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Repeats registration and listener setup, since onCreate does not run again for a reused
        // instance.
        registerMessageReceivers();
        BTEngine.singleton().getAgencySNS().setSnsLoginListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        BTEngine.singleton().getAgencySNS().setSnsLoginListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard while the window still has its token, before the screen goes to the
        // background.
        hideSoftInput(inputView);
        paused = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The base class first hands the result to the Sina and Tencent SDKs; the codes below are
        // then handled only for RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // 112 is the code openRegister uses. With registered true, sign-in opens prefilled
            // with the returned phone; with false or no data, registration is treated as finished
            // and this screen closes.
            if (requestCode == 112 || requestCode == 122) {
                boolean success = false;
                String phone = null;
                if (data != null) {
                    success = data.getBooleanExtra("registered", false);
                    phone = data.getStringExtra("registered_info");
                }
                if (success) {
                    showSignIn(false, phone);
                } else {
                    handleRegisterBack();
                    finish();
                }
            } else if (requestCode == 25) {
                // The returned bid opens the main tab on that baby with is_new_baby set; CLEAR_TOP
                // drops any activities above an existing main tab, and the logout and
                // token-invalid flags are cleared before finishing.
                if (data != null) {
                    long babyId = data.getLongExtra("bid", 0);
                    Intent intent = new Intent(this,
                            MainTabActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bid", babyId);
                    intent.putExtra("is_new_baby", true);
                    startActivity(intent);
                    Config config = BTEngine.singleton().getConfig();
                    config.setLogout(false);
                    config.setTokenInvalid(false);
                    finish();
                }
            } else if (requestCode == 134) {
                // Finishes unless the result carries back set to true; null data counts as not
                // back.
                boolean back = data != null ? data.getBooleanExtra("back", false) : false;
                if (!back) {
                    handleRegisterBack();
                    finish();
                }
            }
        }
    }

    public static void accessShowWelcomeView(LoginActivity activity) {
        activity.showWelcomeView();
    }

    /**
     * One Welcome instance is kept and reused; the container always holds a single child view at a
     * time.
     */
    private void showWelcomeView() {
        viewState = LoginActivity.ViewType.WELCOM;
        titleBar.setVisibility(View.GONE);
        hideSoftInput(inputView);
        if (welcomeView == null) {
            welcomeView = new Welcome(this, screenWidth, screenHeight, new WelcomeClickHandler(this));
        }
        contentContainer.removeAllViews();
        contentContainer.addView(welcomeView);
        // The verify-message listener is dropped whenever a top-level view replaces the content.
        if (messageListener != null)
            unregisterMessageReceiver(messageListener);
    }

    public static void accessOnAuthStateChanged(LoginActivity activity, int state) {
        activity.onAuthStateChanged(state);
    }

    /**
     * state picks the flow: 4 WeChat, 1 QQ, 2 Sina, 3 the sign-in form with a back tool. Without
     * app auth, the auth runs first behind a cancelable wait dialog, and handleAuthMessage later
     * resumes from launchFrom, not from this state.
     */
    private void onAuthStateChanged(int state) {
        // Without a network, only an error dialog is shown and no flow starts.
        if (!Utils.networkIsAvailable(this)) {
            showNetworkError();
            return;
        }
        if (BTEngine.singleton().isAuth()) {
            Map<String, String> event = new HashMap<String, String>();
            event.put("From", "login");
            if (4 == state) {
                Flurry.logEvent("Login with weixin", event);
                authFromWeiXin(false);
            } else if (1 == state) {
                Flurry.logEvent("Login with tenxun qq", event);
                authFromQQ(false, 1);
            } else if (2 == state) {
                Flurry.logEvent("Login with sina weibo", event);
                authFromSina(false, 1);
            } else if (3 == state) {
                Flurry.logEvent("Launcher with login", event);
                showSignIn(true, null);
            }
        } else {
            // Clears any cancel left from an earlier attempt so the coming auth reply is not
            // ignored.
            mAuthRequest.cancelled = false;
            BTEngine.singleton().doAuth(this);
            mState = STATE_AUTH;
            showAuthWaitDialog();
        }
    }

    public static void accessShowSignIn(LoginActivity activity, boolean showTitle, String phone) {
        activity.showSignIn(showTitle, phone);
    }

    private void showSignIn(boolean showTitle, String phone) {
        viewState = LoginActivity.ViewType.SIGN_IN;
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.str_login_regester);
        // The back tool appears only when requested and not after a logout; -1 hides a tool slot.
        if (!isLogout && showTitle) {
            titleBar.setLeftTool(TitleBar.TOOL_BACK);
            titleBar.setOnBackListener(new TitleBackListener(this));
        }
        else
            titleBar.setLeftTool(-1);
        titleBar.setRightTool(-1);

        if (signInView == null) {
            signInView = new SignIn(this, new SignInClickListener(this));
        }

        // A non-empty phone, such as one returned by registration, prefills the user name on the
        // reused form.
        if (!TextUtils.isEmpty(phone))
            signInView.setUserName(phone);
        contentContainer.removeAllViews();
        contentContainer.addView(signInView);
        if (messageListener != null)
            unregisterMessageReceiver(messageListener);
    }

    public static void accessOpenRegister(LoginActivity activity) {
        activity.openRegister();
    }

    /**
     * The result comes back to onActivityResult with request code 112.
     */
    private void openRegister() {
        Intent intent = new Intent(this, RegisterNew.class);
        intent.putExtra("is_from_register", true);
        startActivityForResult(intent, 112);
    }

    public static void accessShowThirdAccountDialog(LoginActivity activity) {
        activity.showThirdAccountDialog();
    }

    private void showThirdAccountDialog() {
        String[] accounts = getResources().getStringArray(R.array.third_account_arrays);
        BTDialog.showListDialog(this, R.string.account_third_title,
                accounts, true, new RegisterListItemListener(this));
    }

    public static void accessShowPhoneVerifyDialog(LoginActivity activity, String info) {
        activity.showPhoneVerifyDialog(info);
    }

    private void showPhoneVerifyDialog(String info) {
        BTDialog.showCommonDialog(this, getResources().getString(R.string.str_common_dlg_note), info, null, true,
                getResources().getString(R.string.str_login_retry), getResources().getString(R.string.str_btime_cancel), new PhoneVerifyDialogListener(this));
    }

    public static void accessShowRetryLoginDialog(LoginActivity activity) {
        activity.showRetryLoginDialog();
    }

    private void showRetryLoginDialog() {
            BTDialog.showCommonDialog(this, R.string.str_common_dlg_note, R.string.str_login_relogin_baby, null, true,
                    R.string.str_login_retry, R.string.str_btime_cancel, new RetryLoginDialogListener(this));
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Receivers are keyed by server path; the verify listener is built only once and kept
        // across later registrations.
        registerMessageReceiver("/identification/phone/validate", new LoginErrorHandler(this));
        registerMessageReceiver("/identification/phone/cert/code/send", new RegisterMultHandler(this));
        registerMessageReceiver("/user/login", new LoginResultHandler(this));
        registerMessageReceiver("/auth", new LoginMessageHandler(this));
        if (messageListener == null)
            messageListener = new VerifyMessageHandler(this);
    }

    @Override
    public void onDestroy() {
        // Receivers and the verify listener are removed first so replies stop reaching this
        // activity.
        unregisterMessageReceivers();
        if (messageListener != null) {
            unregisterMessageReceiver(messageListener);
            messageListener = null;
        }
        super.onDestroy();
        // Removes both the base waiting dialog and this class's auth dialog, id 257.
        removeDialog(DLG_WAITING);
        removeDialog(257);
        // Destroys the welcome view and drops both views so a later create builds new ones.
        contentContainer.removeAllViews();
        if (welcomeView != null) {
            ((Welcome)welcomeView).destroy();
            welcomeView = null;
        }
        signInView = null;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            // Auth wait dialog, a different id from the base DLG_WAITING (256); it is always
            // cancelable, and cancelling goes to LoginCancelListener.
            case 257: {
                ProgressDialog progressDlg = new ProgressDialog(this);
                dialog = progressDlg;
                progressDlg.setMessage(getString(R.string.wait_for_auth));
                progressDlg.setIndeterminate(true);
                progressDlg.setCancelable(true);
                progressDlg.setOnCancelListener(new LoginCancelListener(this));
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    private void showAuthWaitDialog() {
        showDialog(257);
    }

    public static void accessDismissAuthWaitDialog(LoginActivity activity) {
        activity.dismissAuthWaitDialog();
    }

    private void dismissAuthWaitDialog() {
        // dismissDialog throws when the dialog was never shown; that case is swallowed so callers
        // need not track it.
        try {
            dismissDialog(257);
        } catch (Exception e) {
        }
    }

    public static void accessDoLogin(LoginActivity activity, String account, String password) {
        activity.doLogin(account, password);
    }

    /**
     * mState is set before the wait dialog shows so onPrepareDialog makes it cancelable; the
     * returned id is what cancelLogin uses. The event records Email for a valid email account and
     * phone for anything else.
     */
    private void doLogin(String account, String password){
        mLoginRequest.cancelled = false;
        mState = STATE_LOGIN;
        mLoginRequest.requestId = userMgr.login(account, password);
        showWaitDialog();
        Map<String, String> event = new HashMap<String, String>();
        if (Utils.isVaildEmail(account)) {
            event.put("Type", "Email");
        } else {
            event.put("Type", "phone");
        }
        Flurry.logEvent("Login with qinbaobao account",event);
    }

    public static void accessHandleLoginMessage(LoginActivity activity, Message msg) {
        activity.handleLoginMessage(msg);
    }

    /**
     * Dialog, state and request id are reset first, whatever the outcome. A success after a cancel
     * only marks the config logged out; an error shows by the code in arg1.
     */
    private void handleLoginMessage(Message msg){
        hideWaitDialog();
        mState = STATE_IDLE;
        mLoginRequest.requestId = 0;
        if (isMessageOK(msg)){
            if (!mLoginRequest.cancelled) {
                Map<String, String> event = new HashMap<String, String>();
                event.put("Type", "qinbaobao account");
                Flurry.logEvent("Login successfully", event);
                gotoMain();
            }
            else{
                Config config = BTEngine.singleton().getConfig();
                config.setLogout(true);
            }
        }
        else if (isMessageError(msg)) {
            CommonUI.showError(this, msg.arg1);
        }
    }

    public static void accessHideSoftInput(LoginActivity activity, TextView view) {
        activity.hideSoftInput(view);
    }

    /**
     * A null view does nothing; HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
     */
    private void hideSoftInput(TextView view) {
        if(view != null){
            InputMethodManager inputMgr
                = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // From sign-in or verify, back returns to welcome only for an authorized new device
        // outside logout mode; every other case finishes. Only the back key is acted on, and false
        // is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewState == LoginActivity.ViewType.SIGN_IN || viewState == LoginActivity.ViewType.VERIFY) {
                if (isLogout) {
                    finish();
                } else {
                    boolean isAuth = BTEngine.singleton().isAuthDone()
                            || BTEngine.singleton().isAuth();
                    boolean isNew = BTEngine.singleton().getConfig().isNewDevice();
                    if (isAuth && isNew)
                        showWelcomeView();
                    else
                        finish();
                }
            } else {
                finish();
            }
        }
        return false;
    }

    public static void accessGotoMain(LoginActivity activity) {
        activity.gotoMain();
    }

    private void gotoMain(){
        openMainTab(false);
    }

    public static void accessOpenMainTab(LoginActivity activity, boolean fade) {
        activity.openMainTab(fade);
    }

    /**
     * Clears the token-invalid flag, forwards from_url and finishes so the login screen leaves the
     * back stack; with fade, the platform fade animations replace the default, which must be set
     * right after startActivity.
     */
    private void openMainTab(boolean fade) {
        Config config = BTEngine.singleton().getConfig();
        config.setTokenInvalid(false);
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.putExtra("from_url", fromUrl);
        startActivity(intent);
        if (fade)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void showNetworkError(){
        BTDialog.showCommonDialog(this, R.string.str_common_dlg_note, R.string.error_noconnectivity, null, true,
                R.string.str_common_ok, R.string.str_btime_cancel, new WifiSettingsDialogListener(this));
    }

    public static void accessHandleAuthMessage(LoginActivity activity, Message msg) {
        activity.handleAuthMessage(msg);
    }

    /**
     * Resets dialog, state and auth id first. A success that was not cancelled resumes launchFrom:
     * 3 sign-in form, 1 QQ, 2 Sina, other values nothing; all other outcomes show the arg1 error
     * code.
     */
    private void handleAuthMessage(Message msg) {
        dismissAuthWaitDialog();
        mState = STATE_IDLE;
        mAuthRequest.requestId = 0;
        if (isMessageOK(msg) && !mAuthRequest.cancelled) {
            if (launchFrom == 3) {
                Map<String, String> event = new HashMap<String, String>();
                event.put("From", "login");
                Flurry.logEvent("Launcher with login", event);
                showSignIn(true, null);
            }
            else if (launchFrom == 1) {
                Map<String, String> event = new HashMap<String, String>();
                event.put("From", "login");
                Flurry.logEvent("Login with tenxun qq", event);
                authFromQQ(false, 1);
            }
            else if (launchFrom == 2) {
                Map<String, String> event = new HashMap<String, String>();
                event.put("From", "login");
                Flurry.logEvent("Login with sina weibo", event);
                authFromSina(false, 1);
            }
        } else {
            CommonUI.showError(this, msg.arg1);
        }
    }

    /**
     * Decides by the register request's cancel flag: not cancelled stamps the registration time
     * and opens the main tab, cancelled marks the config logged out.
     */
    private void handleRegisterBack() {
        if (!mRegisterRequest.cancelled) {
            Config config = BTEngine.singleton().getConfig();
            config.setLastRegTime(System.currentTimeMillis());
            gotoMain();
        } else {
            Config config = BTEngine.singleton().getConfig();
            config.setLogout(true);
        }
    }

    @Override
    public void onLoginDone(Message msg) {
        hideWaitDialog();
        mState = STATE_IDLE;
        mLoginRequest.requestId = 0;
        if (isMessageOK(msg)) {
            if (!mLoginRequest.cancelled) {
                Map<String, String> event = new HashMap<String, String>();
                int type = BTEngine.singleton().getConfig().getLoginType();
                Flurry.logEvent("Login successfully", event);
                Config config = BTEngine.singleton().getConfig();
                if (type == 1) {
                    event.put("Type", "sina weibo");
                    int state = Utils.getSinaState();
                    if (state == 1) {
                        SinaAccount account = config.getSinaAccount();
                        if (account != null) {
                            SinaAuthInfo authinfo = new SinaAuthInfo();
                            authinfo.setToken(account.getToken());
                            authinfo.setExpires(account.getExpires());
                            authinfo.setAuthTime(account.getAuthTime());
                            authinfo.setSnsUid(account.getSnsUid());
                            config.setSinaAuthInfo(authinfo);
                        }
                    }
                } else if (type == 2) {
                    event.put("Type", "tenxun qq");
                    int state = Utils.getTencentState();
                    if (state == 1) {
                        QQAccount account = config.getQQAccount();
                        if (account != null) {
                            QQAuthInfo qqAuthinfo = new QQAuthInfo();
                            qqAuthinfo.setToken(account.getToken());
                            qqAuthinfo.setExpires(account.getExpires());
                            qqAuthinfo.setAuthTime(account.getAuthTime());
                            qqAuthinfo.setOpenId(account.getOpenId());
                            config.setQQAuthInfo(qqAuthinfo);
                        }
                    }
                }
                // obj may be null; only a LoginRes that reports a new user stamps the registration
                // time.
                LoginRes res = (LoginRes)msg.obj;
                if (res != null && res.isNewUser())
                    BTEngine.singleton().getConfig().setLastRegTime(System.currentTimeMillis());
                gotoMain();
            } else {
                Config config = BTEngine.singleton().getConfig();
                config.setLogout(true);
            }

        } else if (isMessageError(msg)) {
            // For error 2021 the server's error text goes into a dialog, or a fixed message when
            // that text is empty; other codes use the shared error display.
            if (msg.arg1 == 2021) {
                if (TextUtils.isEmpty(getErrorInfo(msg))) {
                    showLoginErrorDialog(getResources().getString(R.string.str_login_user_phone));
                } else {
                    showLoginErrorDialog(getErrorInfo(msg));
                }
            } else {
                CommonUI.showError(this, msg.arg1);
            }
        }
    }

    private void showLoginErrorDialog(String info) {
        // Single OK button, and the dialog cannot be cancelled.
        BTDialog.showCommonDialog(this, getResources().getString(R.string.str_common_dlg_note), info, null, false,
                getResources().getString(R.string.str_common_ok), null, new NoOpDialogListener(this));
    }

    private void registerMessageReceivers() {
        AgencySNS agencySNS = BTEngine.singleton().getAgencySNS();
        agencySNS.onRegisterMessageReceiver(this);
    }

    private void unregisterMessageReceivers() {
        AgencySNS agencySNS = BTEngine.singleton().getAgencySNS();
        agencySNS.unRegisterMessageReceiver(this);
    }

    /**
     * Values of viewState; onKeyDown treats VERIFY the same as SIGN_IN.
     */
    public static class ViewType {
        public static final int WELCOM = 1;
        public static final int SIGN_IN = 2;
        public static final int VERIFY = 3;
    }
}
