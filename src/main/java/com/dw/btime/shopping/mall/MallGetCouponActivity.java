/*
 * Lets the user type a coupon code and submit it from the title bar's next button; cancel closes
 * the screen. The click handlers are separate listener classes that reach the code input, the
 * submitting flag and closeActivity through static accessors. Responses on the coupon-add path go
 * to a listener registered in onRegisterMessageReceiver. While a post is running, a modal progress
 * dialog with id 256 is shown and hidden through showWaitDialog and hideWaitDialog.
 */
package com.dw.btime.shopping.mall;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;

import unnamed.MallGetCouponCancelListener;
import unnamed.MallGetCouponDialogCancelListener;
import unnamed.MallGetCouponMessageListener;
import unnamed.MallGetCouponNextListener;

public class MallGetCouponActivity extends BaseActivity {
    private EditText couponCodeInput;
    /**
     * Flag against duplicate submissions. Inside this class it is only read and written through
     * the static accessors.
     */
    private boolean submitting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_coupon_get);

        TitleBar titleBar = (TitleBar) findViewById(R.id.tb);

        titleBar.setBackgroundColor(getResources().getColor(R.color.bg_title));

        // The title is the coupon-input string followed directly by the add string, with no
        // separator.
        titleBar.setTitle(getResources().getString(R.string.str_mall_coupon_input)
                + getResources().getString(R.string.str_add));

        TextView txtCancel = (TextView) titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
        titleBar.setOnCancelListener(new MallGetCouponCancelListener(this));
        Button btnNext = (Button) titleBar.setRightTool(TitleBar.TOOL_NEXT);
        btnNext.setText(R.string.str_next);
        titleBar.setOnNextListener(new MallGetCouponNextListener(this));

        MallUtils.updateTitleBar(this, titleBar);
        MallUtils.updateTitleBarLeft(this, txtCancel);
        MallUtils.updateTitleBarRight(this, btnNext);

        couponCodeInput = (EditText) findViewById(R.id.eiv_coupon);

    }

    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/mall/coupon/item/add", new MallGetCouponMessageListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Id 256 builds an indeterminate progress dialog that the user cannot cancel. Any
            // other id falls through to the default handling.
            case 256: {
                ProgressDialog pg = new ProgressDialog(this);
                pg.setMessage(getString(R.string.str_posting));
                pg.setIndeterminate(true);
                pg.setCancelable(false);
                pg.setOnCancelListener(new MallGetCouponDialogCancelListener(this));
                return pg;
            }
        }
        return super.onCreateDialog(id);
    }

    public void hideWaitDialog() {
        try {
            // dismissDialog throws IllegalArgumentException when no dialog with this id was ever
            // shown, so calling this before showWaitDialog does nothing harmful.
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
        }
    }

    public void showWaitDialog() {
        try {
            // Any exception from showDialog is swallowed, so a failed show leaves the caller
            // running without the dialog.
            showDialog(256);
        } catch (Exception e) {
        }
    }

    private void closeActivity() {
        finish();
    }

    // Accessors used by the listener classes.
    public static void closeActivity(MallGetCouponActivity activity) {
        activity.closeActivity();
    }

    public static boolean isSubmitting(MallGetCouponActivity activity) {
        return activity.submitting;
    }

    public static void setSubmitting(MallGetCouponActivity activity, boolean submitting) {
        activity.submitting = submitting;
    }

    public static EditText getCodeInput(MallGetCouponActivity activity) {
        return activity.couponCodeInput;
    }

}
