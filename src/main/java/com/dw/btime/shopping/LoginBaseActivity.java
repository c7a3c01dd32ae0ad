/*
 * Base for the login screens, holding the shared request bookkeeping, the waiting dialog and the
 * social-network sign-in steps. Each request kind has a RequestPair whose id lets it be cancelled
 * and whose cancelled flag the reply handlers check; mState records the current operation and
 * decides whether the waiting dialog can be cancelled. Social sign-in starts with authFromSina,
 * authFromQQ or authFromWeiXin, SDK results are forwarded from onActivityResult, and a WeChat
 * broadcast reaches the receiver registered in onCreate. loginWithSns and bindWithSns then send
 * the token to the server through the user manager.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.bravero.webser.user.api.SnsAccount;
import com.dw.btime.shopping.engine.BTEngine;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.util.Date;

import unnamed.WeixinAuthReceiver;
import unnamed.BaseCancelListener;
import unnamed.SinaAuthListener;
import unnamed.QqAuthListener;

public class LoginBaseActivity extends BaseActivity{
    /**
     * One of the STATE_ values; onPrepareDialog reads it each time the waiting dialog is shown.
     */
    public int mState = STATE_IDLE;
    /**
     * SNS credentials saved by loginWithSns and bindWithSns for loginBySnsAccount; mSNSExpires
     * holds a number of seconds as text, and mAuthTime is in milliseconds.
     */
    protected String mSNSToken;
    protected String mSNSUid;
    protected String mSNSExpires;
    protected long mAuthTime;
    /**
     * Set by each authFrom call and later passed as the second argument of loginBySns.
     */
    private boolean bindMode = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private BroadcastReceiver weixinReceiver = new WeixinAuthReceiver(this);

    /**
     * One pair per request kind, so cancelling one kind leaves the others untouched.
     */
    public LoginBaseActivity.RequestPair mLoginRequest = new LoginBaseActivity.RequestPair();
    public LoginBaseActivity.RequestPair mAuthRequest = new LoginBaseActivity.RequestPair();
    public LoginBaseActivity.RequestPair mVerifyRequest = new LoginBaseActivity.RequestPair();
    public LoginBaseActivity.RequestPair mRegisterRequest = new LoginBaseActivity.RequestPair();

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_LOGIN = 1;
    protected static final int STATE_RESET = 2;
    protected static final int STATE_VERIFY = 3;
    protected static final int STATE_AUTH = 4;
    protected static final int STATE_REGISTER = 5;

    protected static final int STATE_LOGIN_SNS = 7;
    protected static final int STATE_ACQUIRE_CODE = 8;
    protected static final int STATE_VERTIFY_CODE = 9;
    protected static final int STATE_REBIND = 10;
    protected static final int STATE_VALIDATE = 11;
    protected static final int STATE_RESTEPWD_LOGIN = 12;
    protected static final int STATE_UPDATE = 13;

    protected static final int DLG_WAITING = 0x100;

    public Handler mHandler = new Handler();
    /**
     * Cleared at the start of every SNS auth.
     */
    public boolean mAuthComplete;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerWeixinReceiver();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case DLG_WAITING: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getString(R.string.wait_for_process));
                progressDialog.setIndeterminate(true);
                // Starts non-cancelable; onPrepareDialog sets the real value before each show.
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new BaseCancelListener(this));
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case DLG_WAITING: {
                // Plain login, verify, auth, register and idle can be cancelled; SNS login, code,
                // rebind, validate, reset and update steps cannot. Example: STATE_LOGIN (1) is not
                // listed, so back dismisses the dialog; STATE_LOGIN_SNS (7) is, so it stays.
                if (mState != STATE_RESET && mState != STATE_LOGIN_SNS
                        && mState != STATE_ACQUIRE_CODE && mState != STATE_VERTIFY_CODE
                        && mState != STATE_REBIND && mState != STATE_VALIDATE
                        && mState != STATE_RESTEPWD_LOGIN && mState != STATE_UPDATE) {
                    dialog.setCancelable(true);
                } else {
                    dialog.setCancelable(false);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        unregisterWeixinReceiver();
        super.onDestroy();
    }

    public void hideWaitDialog() {
        try{
            // Dismissing a dialog that was never shown throws IllegalArgumentException, which is
            // ignored.
            dismissDialog(DLG_WAITING);
        }catch (IllegalArgumentException e){

        }
    }

    public void showWaitDialog() {
        try{
            showDialog(DLG_WAITING);
        }catch (Exception e){
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request and result code pair is handed to the Tencent SDK's UI listener.
        if (requestCode == 10100) {
            if (resultCode == 10101){
                AgencySNS agencySNS = BTEngine.singleton().getAgencySNS();
                if(agencySNS.getTencent() != null){
                    try {
                        Tencent.handleResultData(data, agencySNS.getTencentUiListener());
                    } catch (Exception e) {
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Each SDK gets the result inside its own try, so a failure in one does not stop the
        // other.
        try {
            SsoHandler ssoHandler = BTEngine.singleton().getAgencySNS().getSsoHandler();
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        } catch (Exception e) {
        }

        try {
            Tencent mTencent = BTEngine.singleton().getAgencySNS().getTencent();
            if (mTencent != null){
                mTencent.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
        }
    }

    /**
     * type is passed to both the agency call and the listener that receives its result.
     */
    public void authFromSina(boolean bindMode, int type) {
        this.bindMode = bindMode;
        mAuthComplete = false;
        BTEngine.singleton().getAgencySNS().authFromSina(this, true, type, new SinaAuthListener(this, type));
    }

    public void authFromQQ(boolean bindMode, int type) {
        this.bindMode = bindMode;
        mAuthComplete = false;
        BTEngine.singleton().getAgencySNS().authFromQQ(this, true, type, new QqAuthListener(this, type));
    }

    protected void authFromWeiXin(boolean bindMode) {
        this.bindMode = bindMode;
        mAuthComplete = false;
        BTEngine.singleton().getAgencySNS().authFromWeiXin(this);
    }

    public static void accessOnSnsAuthResult(LoginBaseActivity activity, int type) {
        activity.onSnsAuthResult(type);
    }

    private void onSnsAuthResult(int type) {
    }

    public static void accessLoginWithSns(LoginBaseActivity activity, String token, String expires, String uid, int snsType) {
        activity.loginWithSns(token, expires, uid, snsType);
    }

    /**
     * Stores the token, expiry and uid with the current time as the auth time, shows the waiting
     * dialog, then logs in with SNS type 1.
     */
    private void loginWithSns(String token, String expires, String uid, int snsType) {
        mState = STATE_LOGIN_SNS;
        mLoginRequest.requestId = 0;
        mLoginRequest.cancelled = false;
        mSNSToken = token;
        mSNSExpires = expires;
        mAuthTime = System.currentTimeMillis();
        mSNSUid = uid;
        showWaitDialog();
        if (!mLoginRequest.cancelled)
            loginBySnsAccount(1);
        else {
            hideWaitDialog();
        }
    }

    private void loginBySnsAccount(int type) {
        mState = STATE_LOGIN_SNS;
        mLoginRequest.cancelled = false;
        SnsAccount account = new SnsAccount();
        account.setSnsToken(mSNSToken);
        account.setSnsType(type);
        account.setSnsUid(mSNSUid);
        // Expiry is auth time plus the seconds value: auth at 1,000,000 ms with expires "7200"
        // gives 1,000,000 + 7,200,000 = 8,200,000 ms. A null or non-numeric value throws
        // NumberFormatException.
        long expire = mAuthTime + Long.parseLong(mSNSExpires) * 1000;
        account.setExpireDate(new Date(expire));

        // The new request id replaces the one zeroed by the caller, so cancelLogin can reach it.
        if (bindMode)
            mLoginRequest.requestId = BTEngine.singleton().getUserMgr().loginBySns(account, true);
        else {
            mLoginRequest.requestId = BTEngine.singleton().getUserMgr().loginBySns(account, false);
        }
    }

    public static void accessBindWithSns(LoginBaseActivity activity, String token, String expires, String uid, int snsType) {
        activity.bindWithSns(token, expires, uid, snsType);
    }

    /**
     * Same steps as loginWithSns, but sends SNS type 2.
     */
    private void bindWithSns(String token, String expires, String uid, int snsType) {
        mState = STATE_LOGIN_SNS;
        mLoginRequest.requestId = 0;
        mLoginRequest.cancelled = false;
        mSNSToken = token;
        mSNSExpires = expires;
        mSNSUid = uid;
        mAuthTime = System.currentTimeMillis();
        showWaitDialog();
        if (!mLoginRequest.cancelled)
            loginBySnsAccount(2);
        else {
            hideWaitDialog();
        }
    }

    /**
     * Cancels by id with the user manager, then zeroes the id and sets cancelled, which the reply
     * handlers check.
     */
    public void cancelLogin() {
        BTEngine.singleton().getUserMgr().cancelRequest(mLoginRequest.requestId);
        mLoginRequest.requestId = 0;
        mLoginRequest.cancelled = true;
    }

    public void cancelVerify() {
        // Verify and register requests are cancelled through the baby manager, not the user
        // manager.
        BTEngine.singleton().getBabyMgr().cancelRequest(mVerifyRequest.requestId);
        mVerifyRequest.requestId = 0;
        mVerifyRequest.cancelled = true;
    }

    public void cancelRegister() {
        BTEngine.singleton().getBabyMgr().cancelRequest(mRegisterRequest.requestId);
        mRegisterRequest.requestId = 0;
        mRegisterRequest.cancelled = true;
    }

    private void registerWeixinReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("weixin_broadcast_action");
        // From API 33 the not-exported flag is passed, so only this app's broadcasts reach the
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(weixinReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(weixinReceiver, filter);
        }
    }

    private void unregisterWeixinReceiver() {
        unregisterReceiver(weixinReceiver);
    }

    /**
     * A requestId of 0 means no request of that kind is in flight.
     */
    public static class RequestPair {
        public int requestId = 0;
        public boolean cancelled = false;

        RequestPair() {
        }
    }
}
