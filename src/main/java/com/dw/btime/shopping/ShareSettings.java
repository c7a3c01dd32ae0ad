/*
 * Shows whether Sina Weibo and Tencent QQ accounts are bound and lets the user bind or unbind each
 * one. onCreate fills both labels from a numeric state read through Utils. A tap on a row rereads
 * that state and then either opens an unbind confirmation or starts authorization through the
 * engine's SNS agency, with a listener that is given this activity. The SDK login flows come back
 * through onActivityResult, which forwards every result to both SDK handlers. Static accessors and
 * a static hideProgress expose the labels and the progress dialog to code outside the class.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import unnamed.ShareSettingsBackListener;
import unnamed.ShareSettingsCancelListener;
import unnamed.SinaAuthListener2;
import unnamed.QqAuthListener2;
import unnamed.AuthClearDialogListener;

public class ShareSettings extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the indeterminate binding progress dialog, which is managed through the activity's
     * legacy onCreateDialog and dismissDialog calls.
     */
    private static final int ID_PROGRESS = 0x100;

    private TextView sinaText, tencentText;
    /**
     * Resolved once in onCreate and applied only to a label whose state is 3.
     */
    private int highlightColor;

    /**
     * Lets code outside the class update the Sina label; the field is null until onCreate has run.
     */
    public static TextView getSinaText(ShareSettings settings) {
        return settings.sinaText;
    }

    public static TextView getTencentText(ShareSettings settings) {
        return settings.tencentText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_share);

        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new ShareSettingsBackListener(this));

        highlightColor = getResources().getColor(R.color.color_highlight);

        findViewById(R.id.sina_item).setOnClickListener(this);
        sinaText = (TextView) findViewById(R.id.tv_sina);
        // States 1, 2 and 3 select the bound, unbound and expired strings. Any other value leaves
        // the layout's default text, and only state 3 changes the text color.
        int status = Utils.getSinaState();
        if (status == 1) {
            sinaText.setText(R.string.str_bound);
        } else if (status == 2) {
            sinaText.setText(R.string.str_unbound);
        } else if (status == 3) {
            sinaText.setText(R.string.str_has_expire);
            sinaText.setTextColor(highlightColor);
        }

        findViewById(R.id.tencent_item).setOnClickListener(this);
        tencentText = (TextView) findViewById(R.id.tv_tencent);
        status = Utils.getTencentState();
        if (status == 1) {
            tencentText.setText(R.string.str_bound);
        } else if (status == 2) {
            tencentText.setText(R.string.str_unbound);
        } else if (status == 3) {
            tencentText.setText(R.string.str_has_expire);
            tencentText.setTextColor(highlightColor);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case ID_PROGRESS:
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setMessage(getString(R.string.str_binding));
                ((ProgressDialog) dialog).setIndeterminate(true);
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new ShareSettingsCancelListener(this));
                break;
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
            case ID_PROGRESS:
                dialog.setCancelable(false);
                break;
            default:
                break;
        }
    }

    public static void hideProgress(ShareSettings settings) {
        settings.hideProgress();
    }

    /**
     * dismissDialog throws IllegalArgumentException when no dialog with this id was ever shown, so
     * calling hideProgress before any showing does nothing.
     */
    private void hideProgress() {
        try {
            dismissDialog(ID_PROGRESS);
        } catch (IllegalArgumentException e) {
            // dialog was not shown
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sina_item:
                if (Utils.getSinaState() == 2) {
                    showUnbindConfirm(R.string.str_unbind_sina_confirm);
                } else {
                    bindSina(false, 0);
                }
                break;
            case R.id.tencent_item:
                if (Utils.getTencentState() == 2) {
                    showUnbindConfirm(R.string.str_unbind_tencent_confirm);
                } else {
                    bindQQ(false, 0);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SsoHandler handler = BTEngine.singleton().getAgencySNS().getSsoHandler();
        if (handler != null) {
            handler.authorizeCallBack(requestCode, resultCode, data);
        }
        Tencent tencent = BTEngine.singleton().getAgencySNS().getTencent();
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Logs an analytics event tagged From=bind before starting the Sina authorization, and hands
     * this activity to the auth listener.
     */
    private void bindSina(boolean restore, int reqCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("From", "bind");
        Flurry.logEvent("Bind with sina weibo", map);
        BTEngine.singleton().getAgencySNS().authFromSina(this, restore, reqCode, new SinaAuthListener2(ShareSettings.this));
    }

    private void bindQQ(boolean restore, int reqCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("From", "bind");
        Flurry.logEvent("Bind with tenxun qq", map);
        BTEngine.singleton().getAgencySNS().authFromQQ(this, restore, reqCode, new QqAuthListener2(ShareSettings.this));
    }

    /**
     * The message id is also given to the dialog listener, so one listener class serves both the
     * Sina and the Tencent confirmation.
     */
    private void showUnbindConfirm(int resId) {
        BTDialog.showCommonDialog(this, R.string.str_hint,
                resId, null, true, R.string.str_ok, R.string.str_cancel, new AuthClearDialogListener(this, resId));
    }
}
