/*
 * Hosts a web view that loads a payment page from the intent URL for one trade and order. Pressing
 * the back key does not close the screen. Instead it asks the mall manager for the trade's info,
 * at most one request at a time, and shows a progress dialog. The reply is handled by
 * PayWapTradeStatusHandler, which works on this activity through the static accessors.
 * handlePayResult then reports success or failure, opens MallPayResultActivity and finishes this
 * screen.
 */
package com.dw.btime.shopping.mall;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.WebViewEx;

import unnamed.PayWapCancelListener;
import unnamed.PayWapDialogListener;
import unnamed.PayWapNextListener;
import unnamed.PayWapTradeStatusHandler;
import unnamed.PayWapWebViewListener;

public class MallPayWapAvtivity extends BaseActivity {

    private View progressView;
    private TitleBar titleBar;
    private WebViewEx webView;
    private long orderId;
    private long tradeId;
    /**
     * A value of 0 means no trade-info request is outstanding. onKeyDown sends a new request only
     * while it is 0, and setRequestId lets listener classes change it.
     */
    private int requestId = 0;

    private boolean fromOrderConfirm = false; //是否由订单确认界面进入

    // Accessors used by the listener classes
    public static View getProgressView(MallPayWapAvtivity activity) {
        return activity.progressView;
    }

    public static long getTradeId(MallPayWapAvtivity activity) {
        return activity.tradeId;
    }

    public static int getRequestId(MallPayWapAvtivity activity) {
        return activity.requestId;
    }

    public static void setRequestId(MallPayWapAvtivity activity, int requestId) {
        activity.requestId = requestId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("webview_url");
        // The trade id comes from the "id" extra, unlike the "mall_trade_id" key that
        // MallPayResultActivity reads.
        tradeId = getIntent().getLongExtra("id", 0);
        orderId = getIntent().getLongExtra("mall_order_id", 0);
        fromOrderConfirm = getIntent().getBooleanExtra("mall_from_order_confirm", false);
        setContentView(R.layout.shopping_mall_pay_wap_view);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.record_syn_title_pay_wap_webview);
        Button nextView = (Button) titleBar.setRightTool(TitleBar.TOOL_NEXT);
        nextView.setText(R.string.str_finish);
        titleBar.setOnNextListener(new PayWapNextListener(this));
        MallUtils.updateTitleBar(this, titleBar);
        MallUtils.updateTitleBarRight(this, nextView);
        webView = (WebViewEx) findViewById(R.id.pay_wap_webview);
        webView.setBTWebViewListener(new PayWapWebViewListener(this));
        webView.loadUrl(url);
        progressView = findViewById(R.id.rl_progress);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. While a request is outstanding, further presses do
        // nothing at all.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here, so the activity stays open while the request is in
            // flight.
            if (requestId == 0) {
                requestId = BTEngine.singleton().getMallMgr().requestTradeInfo(tradeId);
                showWaitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/v4/mall/trade/info/get", new PayWapTradeStatusHandler(this));
    }

    public static void showUnpaidDialog(MallPayWapAvtivity activity) {
        activity.showUnpaidDialog();
    }

    private void showUnpaidDialog() {
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_hint_info,
                null, true, R.string.str_confirm, 0,
                new PayWapDialogListener(this));
    }

    /**
     * The pay URL and order id are added only on failure, so on success the result page reads a
     * null URL and order id 0.
     */
    private void openResultPage(boolean result, long order, long trade, String url) {
        Intent intent = new Intent(this, MallPayResultActivity.class);
        intent.putExtra("mall_pay_result", result);
        intent.putExtra("mall_trade_id", trade);
        if (!result) {//pay failed,request pay url
            intent.putExtra("mall_pay_url", url);
            intent.putExtra("mall_order_id", order);
        }
        startActivity(intent);
    }

    public static void handlePayResult(MallPayWapAvtivity activity, boolean result) {
        activity.handlePayResult(result);
    }

    /**
     * On success the order is updated and MSG.PAY.SUCCEED is sent with arg1 0 and the order id.
     * The activity result is set only when the screen came from order confirmation. On failure,
     * RESULT_OK is always set with pay_succeed false.
     */
    private void handlePayResult(boolean result) {
        Intent intent = new Intent();
        if (result) {
            BTEngine.singleton().getMallMgr().updateOderAfterPaySucceed(this, orderId);
            Message msg = Message.obtain();
            msg.arg1 = 0;
            msg.getData().putLong("item_id", orderId);
            BTEngine.singleton().getMessageLooper().sendMessage("MSG.PAY.SUCCEED", msg);
            if (fromOrderConfirm) {
                intent.putExtra("pay_succeed", result);
                setResult(RESULT_OK, intent);
            }
        } else {
            intent.putExtra("pay_succeed", result);
            setResult(RESULT_OK, intent);
        }

        // The URL passed here is always null, so a failure result page gets a null mall_pay_url
        // extra.
        openResultPage(result, orderId, tradeId, null);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.onDestory();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 256:
                ProgressDialog pDialog = new ProgressDialog(this);
                pDialog.setMessage(getString(R.string.str_wait_pay));
                pDialog.setIndeterminate(true);
                // Because the dialog is not cancelable, the back key cannot cancel it, and the
                // cancel listener runs only if cancel is called in code.
                pDialog.setCancelable(false);
                pDialog.setOnCancelListener(new PayWapCancelListener(this));
                return pDialog;
        }
        return super.onCreateDialog(id);
    }

    public void hideWaitDialog() {
        try {
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
            // eat exception in case no dialog is running
        }
    }

    public void showWaitDialog() {
        // Any exception from showDialog is discarded, so a failure to show the dialog goes
        // unnoticed.
        try {
            showDialog(256);
        } catch (Exception e) {
        }
    }

}
