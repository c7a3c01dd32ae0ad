/*
 * Settings screen activity: onCreate builds the rows and toggles from the engine's Config, and
 * onClick sends each tapped row to another screen, a dialog, the share bar or the cache-clearing
 * task. The listener and handler classes live outside this class and reach back in through the
 * public static accessors, which lets them read and change private state such as cacheClearing and
 * timestamp. Dialog id 256 serves both cache clearing and social sharing, and onPrepareDialog
 * decides from cacheClearing whether the user may cancel it. onActivityResult hands every result
 * to the Weibo and Tencent SDKs, so login flows started from here can finish.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTShareBar;
import com.dw.btime.shopping.view.ToggleButtonH;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import unnamed.SettingHandler;
import unnamed.SettingSinaAuthListener;
import unnamed.SettingQqAuthListener;
import unnamed.SettingQqShareListener;
import unnamed.SettingBackListener;
import unnamed.SettingFontToggleListener;
import unnamed.WifiUploadToggleListener;
import unnamed.SettingShareBarListener;
import unnamed.LogoutMessageListener;
import unnamed.SettingCancelListener;
import unnamed.ServerSwitchDialogListener;
import unnamed.LogoutDialogListener2;
import unnamed.ClearCacheTask;

public class Setting extends BaseActivity implements View.OnClickListener {
    private ImageView newVersionDot;
    private TextView accountStatusText;
    private BTShareBar shareBar;
    private View shareBarContainer;
    private ImageView phoneBindDot;
    /**
     * While true, onPrepareDialog makes the progress dialog non-cancelable. The listener classes
     * set it through setCacheClearing.
     */
    private boolean cacheClearing = false;
    /**
     * Only the listener classes read and write this, through getTimestamp and setTimestamp; this
     * class never reads it.
     */
    private long timestamp;

    /**
     * SettingHandler is given this activity. onDestroy clears its pending messages and nulls the
     * field, so getHandler returns null after destroy.
     */
    private Handler handler = new SettingHandler(this);

    // Accessors used by the listener classes
    public static void setCacheClearing(Setting setting, boolean cacheClearing) {
        setting.cacheClearing = cacheClearing;
    }

    public static long getTimestamp(Setting setting) {
        return setting.timestamp;
    }

    public static void setTimestamp(Setting setting, long timestamp) {
        setting.timestamp = timestamp;
    }

    public static Handler getHandler(Setting setting) {
        return setting.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config config = BTEngine.singleton().getConfig();
        // The phone-bind prompt flag is switched on only once. That happens when no phone is
        // bound, the flag is still off and the user has come in at least 7 times. For example, a
        // seventh visit with no phone bound sets it; later visits skip it because the flag is
        // already true.
        if (!Utils.isPhoneBinded() && !config.isConfigPhoneBindShow() && config.getComeTimes() >= 7) {
            config.setConfigPhoneBindShow(true);
        }
        // Sets up the Weibo share API for this activity before the share bar exists, so a Sina
        // share chosen from the bar has an API to send through.
        BTEngine.singleton().getAgencySNS().initWeiboShareAPI(this);

        setContentView(R.layout.setting);
        shareBarContainer = findViewById(R.id.share_bar_div);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.txt_setting);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new SettingBackListener(this));

        TextView textViewHelp = (TextView) findViewById(R.id.txt_help);
        textViewHelp.setOnClickListener(this);
        newVersionDot = (ImageView) findViewById(R.id.new_version_dot);
        if (Utils.hasNewVersion(this)) {
            setNewVersionDotVisible(true);
        } else {
            setNewVersionDotVisible(false);
        }

        TextView textViewLeaveApp = (TextView) findViewById(R.id.txt_leave_app);
        textViewLeaveApp.setOnClickListener(this);

        TextView textViewShareBar = (TextView) findViewById(R.id.txt_share_app);
        textViewShareBar.setOnClickListener(this);

        TextView textViewAlertNotify = (TextView) findViewById(R.id.rl_alert_notify);
        textViewAlertNotify.setOnClickListener(this);

        TextView textViewPrivacy = (TextView) findViewById(R.id.rl_privacy_manage);
        textViewPrivacy.setOnClickListener(this);

        RelativeLayout rlNews = (RelativeLayout) findViewById(R.id.rl_news);
        rlNews.setOnClickListener(this);
        accountStatusText = (TextView) rlNews.findViewById(R.id.txt_account_state);
        // The same local is reused for both toggles. Each toggle starts from the value stored in
        // Config, and its listener is given Config or this activity to store the change.
        ToggleButtonH tb = (ToggleButtonH) findViewById(R.id.tb_font);
        tb.setChecked(config.isLargeFont());
        tb.setListener(new SettingFontToggleListener(this, config));
        tb = (ToggleButtonH) findViewById(R.id.tb_wifi_upload);
        tb.setChecked(config.isUploadInWifi());
        tb.setListener(new WifiUploadToggleListener(this));

        // The public-account row, its divider and its name label are always hidden here.
        View line = findViewById(R.id.line1);
        View rl = findViewById(R.id.rl_public_account);
        TextView txtName = (TextView) findViewById(R.id.tv_public_name);
        txtName.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        rl.setVisibility(View.GONE);

        TextView textLeaveCurrent = (TextView) findViewById(R.id.txt_leave_current);
        textLeaveCurrent.setOnClickListener(this);

        // The share bar draws inside shareBarContainer. Its listener calls back into
        // requestSinaAuth, requestQqAuth or requestShareApp through the static accessors.
        shareBar = new BTShareBar(this, shareBarContainer, false, false);
        shareBar.setShareBarListener(new SettingShareBarListener(this));

        phoneBindDot = (ImageView) findViewById(R.id.phone_bind_dot);
    }

    public static void finishWithResult(Setting setting) {
        setting.finishWithResult();
    }

    /**
     * Puts is_logout=false in the result, so the calling activity can tell a plain exit from a
     * logout.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("is_logout", false);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super sees the key, so the caller gets is_logout=false however
        // back finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void showPhoneBindDot(Setting setting, boolean value) {
        setting.setPhoneBindDotVisible(value);
    }

    /**
     * Changes visibility only when the state would actually change. INVISIBLE and GONE both count
     * as hidden. The view is null until onCreate has inflated the layout, hence the check.
     */
    private void setPhoneBindDotVisible(boolean value) {
        if (phoneBindDot != null) {
            if (value) {
                if (phoneBindDot.getVisibility() == View.INVISIBLE || phoneBindDot.getVisibility() == View.GONE) {
                    phoneBindDot.setVisibility(View.VISIBLE);
                }
            } else {
                if (phoneBindDot.getVisibility() == View.VISIBLE) {
                    phoneBindDot.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same pattern as setPhoneBindDotVisible, used for the new-version dot beside Help.
     */
    private void setNewVersionDotVisible(boolean value) {
        if (newVersionDot != null) {
            if (value) {
                if (newVersionDot.getVisibility() == View.INVISIBLE || newVersionDot.getVisibility() == View.GONE) {
                    newVersionDot.setVisibility(View.VISIBLE);
                }
            } else {
                if (newVersionDot.getVisibility() == View.VISIBLE) {
                    newVersionDot.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Subscribes to the engine's "/user/logout" message so LogoutMessageListener can react
        // while this screen is open.
        registerMessageReceiver("/user/logout", new LogoutMessageListener(this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The share bar is torn down explicitly. The handler's queued messages are dropped so none
        // arrive after the activity is gone.
        if (shareBar != null) {
            shareBar.uninit();
            shareBar = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg;
        switch (id) {
            // Dialog id 256 is the cache-clearing progress dialog. hideProgressDialog and
            // showProgressDialog dismiss and show it by the same id.
            case 256:
                ProgressDialog pdlg = new ProgressDialog(this);
                dlg = pdlg;
                pdlg.setMessage(getString(R.string.str_cache_clearing));
                pdlg.setIndeterminate(true);
                pdlg.setCancelable(true);
                pdlg.setOnCancelListener(new SettingCancelListener(this));
                break;
            default:
                dlg = super.onCreateDialog(id);
                break;
        }
        return dlg;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dlg) {
        super.onPrepareDialog(id, dlg);
        switch (id) {
            case 256:
                if (cacheClearing) {
                    dlg.setCancelable(false);
                } else {
                    dlg.setCancelable(true);
                }
                break;
        }
    }

    public void hideProgressDialog() {
        // dismissDialog throws IllegalArgumentException when dialog 256 was never shown.
        // Swallowing it lets callers such as handleAuthResult hide the dialog without tracking
        // whether it is up.
        try {
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
        }
    }

    public void showProgressDialog() {
        // Any exception from showDialog is dropped, so a failed show does not stop the caller.
        try {
            showDialog(256);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_leave_app:
                clearCache();
                break;
            case R.id.txt_leave_current: {
                showLogoutConfirm();
                break;
            }
            case R.id.rl_news: {
                Flurry.logEvent("Open Account Info");
                startActivity(new Intent(this, AccountInfo.class));
                break;
            }
            case R.id.rl_alert_notify: {
                Intent intent = new Intent(this, AlertAndNotify.class);
                startActivity(intent);
                break;
            }
            case R.id.txt_help: {
                Flurry.logEvent("About");
                Intent intent = new Intent(this, About.class);
                // Request code 86 marks the About screen. onActivityResult uses it to recheck the
                // new-version dot.
                startActivityForResult(intent, 86);
                break;
            }
            case R.id.txt_share_app: {
                if (shareBar != null) {
                    // Opens the share bar only when it is not already open, so a second tap does
                    // nothing.
                    if (!shareBar.isShareBarShow()) {
                        shareBar.showShareBar();
                    }
                }
                break;
            }
            case R.id.tv_public_name: {
                showServerSwitchDialog();
                break;
            }
            case R.id.rl_privacy_manage:
                Intent intent = new Intent(this, PrivacyMainActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showServerSwitchDialog() {
        Resources res = getResources();
        String[] strs = res.getStringArray(R.array.wifi_upload_strs);
        BTDialog.showListDialog(this, R.string.str_upload_photo_type, strs, true, new ServerSwitchDialogListener(this));
    }

    private void clearCache() {
        // ClearCacheTask is started with argument 0. Any exception while logging or starting it is
        // ignored, and the screen stays as it is.
        try {
            Flurry.logEvent("Clear cache");
            (new ClearCacheTask(this, null)).execute(0);
        } catch (Exception e) {
        }
    }

    private void showLogoutConfirm() {
        // Confirm dialog for leaving the current account. LogoutDialogListener2 receives the
        // button choice.
        BTDialog.showCommonDialog(this, R.string.str_prompt,
                R.string.str_alert_leave_current, null, true,
                R.string.str_button_alert_sure, R.string.str_cancel, new LogoutDialogListener2(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SsoHandler ssoHandler = BTEngine.singleton().getAgencySNS().getSsoHandler();
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        Tencent tencent = BTEngine.singleton().getAgencySNS().getTencent();
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }

        // Returning OK from About (request 86) refreshes the dot, since the version state may have
        // changed there.
        if (resultCode == RESULT_OK && requestCode == 86) {
            if (Utils.hasNewVersion(this)) {
                setNewVersionDotVisible(true);
            } else {
                setNewVersionDotVisible(false);
            }

        }
    }

    public static void requestSinaAuth(Setting setting, boolean auto, int closeCode) {
        setting.startSinaAuth(auto, closeCode);
    }

    /**
     * The share-bar listener reaches this through requestSinaAuth. auto and closeCode are passed
     * through unchanged, and the result comes back to SettingSinaAuthListener.
     */
    private void startSinaAuth(boolean auto, int closeCode) {
        SettingSinaAuthListener sinaAuthListener = new SettingSinaAuthListener(this);
        BTEngine.singleton().getAgencySNS().authFromSina(this, auto, closeCode, sinaAuthListener);
    }

    public static void requestQqAuth(Setting setting, boolean auto, int terminalType, int closeCode) {
        setting.startQqAuth(auto, terminalType, closeCode);
    }

    /**
     * terminalType goes to the auth listener, so the result can later be told apart per QQ target
     * in handleAuthResult.
     */
    private void startQqAuth(boolean auto, int terminalType, int closeCode) {
        SettingQqAuthListener qqAuthListener = new SettingQqAuthListener(this, terminalType);
        BTEngine.singleton().getAgencySNS().authFromQQ(this, auto, closeCode, qqAuthListener);
    }

    public static void requestShareApp(Setting setting, int closeCode) {
        setting.shareApp(closeCode);
    }

    /**
     * closeCode 0 sends a Sina recommendation and closeCode 2 posts to QQ with the app logo image.
     * The progress dialog is shown for every non-zero code and never on the Sina path.
     */
    private void shareApp(int closeCode) {
        if (closeCode == 0) {
            String shareText = getResources().getString(R.string.str_share_sina, "http://www.website.example");
            BTEngine.singleton().getAgencySNS().sendRecommendToSina(this, shareText);
        } else if (closeCode == 2) {
            String shareText = getResources().getString(R.string.str_share_qq, "http://www.website.example");
            BTEngine.singleton().getAgencySNS().add_t(shareText, "/data/data/com.dw.btime.shopping.shopping/app_logo.jpg", false, new SettingQqShareListener(this, closeCode), 0);
        }
        if (closeCode != 0) {
            showProgressDialog();
        }
    }

    public static void onAuthResult(Setting setting, int errCode, String errStr, int terminalType) {
        setting.handleAuthResult(errCode, errStr, terminalType);
    }

    /**
     * The dialog is hidden first on every path. errCode 0 is shown as a cancel. Specific codes for
     * QQ targets (2 or 3) or Sina (0) clear the stored auth for that service and show an expired
     * tip. For example, terminalType 0 with errCode 21327 sets the Sina auth info to null. Any
     * other error shows errStr, or a generic failure text when errStr is empty.
     */
    private void handleAuthResult(int errCode, String errStr, int terminalType) {
        hideProgressDialog();
        if (errCode == 0) {
            CommonUI.showTipInfo(this, R.string.str_social_auth_cancel);
            return;
        }
        if ((terminalType == 3 || terminalType == 2)
                && (errCode == 100014 || errCode == 100015)) {
            Config config = BTEngine.singleton().getConfig();
            config.setQQAuthInfo(null);
            CommonUI.showTipInfo(this, R.string.str_neutral_auth_expired);
        } else if (terminalType == 0
                && (errCode == 21315 || errCode == 21327)) {
            Config config = BTEngine.singleton().getConfig();
            config.setSinaAuthInfo(null);
            CommonUI.showTipInfo(this, R.string.str_neutral_auth_expired);
        } else {
            if (TextUtils.isEmpty(errStr)) {
                CommonUI.showTipInfo(this, R.string.str_auth_failure);
            } else {
                CommonUI.showTipInfo(this, errStr);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (accountStatusText != null) {
            UserData userData = BTEngine.singleton().getUserMgr().getMyUserData();
            if (userData != null) {
                int accountType = -1;
                if (userData.getAccountType() != null) {
                    accountType = userData.getAccountType();
                }
                if (accountType > 0) {
                    accountStatusText.setText(R.string.str_account_states);
                    accountStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    boolean isPhoneBinded = Utils.isPhoneBinded();
                    if (!isPhoneBinded) {
                        accountStatusText.setText(R.string.str_no_phone_states);
                        Drawable phoneDraw = getResources().getDrawable(R.drawable.ic_input_phone_email);
                        accountStatusText.setCompoundDrawablesWithIntrinsicBounds(phoneDraw, null, null, null);
                        accountStatusText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.my_profile_content_tab_text_padding));
                    } else {
                        accountStatusText.setText("");
                        accountStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                }
            }
        }
    }
}
