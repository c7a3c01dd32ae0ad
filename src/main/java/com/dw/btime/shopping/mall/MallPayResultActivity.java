/*
 * Shows the outcome of a mall payment for one trade. onCreate and onNewIntent read the result
 * flag, trade id, order id and pay URL from the intent, set an initial screen state, and ask the
 * mall manager for the trade's pay result, keeping the request id it returns. Replies arrive on
 * the two message paths registered in onRegisterMessageReceiver. Their handler objects receive
 * this activity and reach its private methods through the public static forwarders, which fill the
 * receiver and payment fields, switch between the success and failure panels, and toggle the empty
 * view. onClick sends the user to their orders, the mall tab, or a new payment attempt.
 */
package com.dw.btime.shopping.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.mall.api.sale.TradePayResult;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

import unnamed.PayResultBackListener;
import unnamed.PayResultQueryHandler;
import unnamed.PayResultStateHandler;

public class MallPayResultActivity extends MallOrderBaseActivity implements View.OnClickListener {

    private TextView receiverNameView;
    private TextView receiverPhoneView;
    private TextView shipAddressView;
    private TextView paymentView;
    private TextView customerServiceView;
    private TextView stateText;
    private TextView tipView;

    private ImageView stateIcon;
    private View successView;
    private View failureView;

    /**
     * Starts as the intent's result flag and can be overwritten through setPayResult. It picks the
     * title text and the second argument of requestTradePayResult.
     */
    private boolean payResult;

    private String payUrl;
    private long orderId;
    private long tradeId;
    /**
     * Stays 0 until onCreate sends the first request, and is replaced on every onNewIntent.
     * Handlers read it through getRequestId.
     */
    private int requestId = 0;
    /**
     * Only read in onClick. Only the values 20 and 2 trigger an action there, so the default -1
     * makes the pay-now button do nothing.
     */
    private int payType = -1;

    // Accessors used by the listener classes
    public static String getErrorInfo(MallPayResultActivity activity, Message message) {
        return activity.getErrorInfo(message);
    }

    public static void setPayResult(MallPayResultActivity activity, boolean payResult) {
        activity.payResult = payResult;
    }

    public static boolean isPayResult(MallPayResultActivity activity) {
        return activity.payResult;
    }

    public static int getRequestId(MallPayResultActivity activity) {
        return activity.requestId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras fall back to false, null and 0, so a bare intent requests the result for
        // trade id 0 as a failure case.
        payResult = intent.getBooleanExtra("mall_pay_result", false);
        payUrl = intent.getStringExtra("mall_pay_url");
        orderId = intent.getLongExtra("mall_order_id", 0);
        tradeId = intent.getLongExtra("mall_trade_id", 0);
        // The pay type is read only here, so onNewIntent keeps the value from the first intent.
        payType = getIntent().getIntExtra("mall_pay_type", -1);
        setContentView(R.layout.shopping_mall_pay_result);
        // This must run before initViews and setState, because it assigns mTitleBar, which
        // updateTitle depends on.
        initTitleBar(payResult);
        initViews();
        setState(1, false, true);
        // The second argument is 100 when the incoming flag is true and 1 otherwise. The returned
        // id replaces any earlier one.
        requestId = BTEngine.singleton().getMallMgr().requestTradePayResult(tradeId, payResult ? 100 : 1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent calls would still return the intent that first
        // created the activity.
        setIntent(intent);
        payResult = getIntent().getBooleanExtra("mall_pay_result", false);
        payUrl = getIntent().getStringExtra("mall_pay_url");
        orderId = getIntent().getLongExtra("mall_order_id", 0);
        tradeId = getIntent().getLongExtra("mall_trade_id", 0);
        setState(1, false, true);
        // The title bar already exists here, so unlike a call made before initTitleBar, this
        // updates the title.
        updateTitle(payResult);
        requestId = BTEngine.singleton().getMallMgr()
                .requestTradePayResult(tradeId, payResult ? 100 : 1);
    }

    private void initTitleBar(boolean result) {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        updateTitle(result);
        TextView backView = (TextView) mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
        // Pressing the title bar's back button is handled by a separate listener object that
        // receives this activity.
        mTitleBar.setOnBackListener(new PayResultBackListener(this));
        MallUtils.updateTitleBar(this, mTitleBar);
        MallUtils.updateTitleBarLeft(backView);
    }

    public static void back(MallPayResultActivity activity) {
        activity.back();
    }

    private void back() {
        finish();
    }

    public static void updateTitle(MallPayResultActivity activity, boolean result) {
        activity.updateTitle(result);
    }

    /**
     * When mTitleBar is still null this does nothing. That can happen if it is called before
     * initTitleBar.
     */
    private void updateTitle(boolean result) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(result ?
                    R.string.record_syn_title_mall_pay_result_success :
                    R.string.record_syn_title_mall_pay_result_failure);
        }
    }

    private void initViews() {
        mEmpty = findViewById(R.id.mall_empty);
        mProgress = findViewById(R.id.rl_progress);

        // The icon and text inside the empty view show the success or failure state chosen by
        // updateState.
        stateIcon = (ImageView) findViewById(R.id.mall_empty_icon);
        stateText = (TextView) findViewById(R.id.mall_empty_text);

        //pay result success view
        successView = findViewById(R.id.success_view);
        receiverNameView = (TextView) findViewById(R.id.receiver_name);
        receiverPhoneView = (TextView) findViewById(R.id.receiver_phone);
        shipAddressView = (TextView) findViewById(R.id.ship_address);
        paymentView = (TextView) findViewById(R.id.pay_price);
        tipView = (TextView) findViewById(R.id.tip);
        customerServiceView = (TextView) findViewById(R.id.customer_service);
        findViewById(R.id.mall_to_my_order).setOnClickListener(this);
        findViewById(R.id.time_to_mall_main).setOnClickListener(this);

        //pay result failure view
        failureView = findViewById(R.id.failure_view);
        findViewById(R.id.pay_now).setOnClickListener(this);
    }

    public static void updateState(MallPayResultActivity activity, boolean result) {
        activity.updateState(result);
    }

    /**
     * Each view is null-checked independently, so the method is harmless before initViews has run.
     * A true result shows the success panel and hides the failure panel, and false does the
     * reverse.
     */
    private void updateState(boolean result) {
        if (stateIcon != null) {
            stateIcon.setImageResource(result ? R.drawable.basevw_icon_success :
                    R.drawable.basevw_icon_failure);
        }
        if (stateText != null)
            stateText.setText(result ? R.string.mall_pay_state_success : R.string.mall_pay_state_failure);

        if (successView != null)
            successView.setVisibility(result ? View.VISIBLE : View.GONE);

        if (failureView != null)
            failureView.setVisibility(result ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Replies to the trade-result query and pay-trade events go to separate handler objects
        // that each receive this activity.
        registerMessageReceiver("/v4/trade/result/get", new PayResultQueryHandler(this));
        registerMessageReceiver("/pay/trade", new PayResultStateHandler(this));
    }

    public static void showTradeResult(MallPayResultActivity activity, TradePayResult result) {
        activity.showTradeResult(result);
    }

    /**
     * Each optional text field is hidden when its value is null or empty and shown with the
     * formatted text otherwise. The payment line is always shown.
     */
    private void showTradeResult(TradePayResult result) {
        if (receiverNameView != null) {
            if (!TextUtils.isEmpty(result.getReceiverName())) {
                receiverNameView.setText(getResources().getString(R.string.record_syn_receiver_name,
                        result.getReceiverName()));
                receiverNameView.setVisibility(View.VISIBLE);
            } else {
                receiverNameView.setVisibility(View.GONE);
            }
        }

        if (receiverPhoneView != null) {
            if (!TextUtils.isEmpty(result.getReceiverPhone())) {
                receiverPhoneView.setText(getResources().getString(R.string.record_syn_receiver_phone,
                        result.getReceiverPhone()));
                receiverPhoneView.setVisibility(View.VISIBLE);
            } else {
                receiverPhoneView.setVisibility(View.GONE);
            }
        }

        if (shipAddressView != null) {
            if (!TextUtils.isEmpty(result.getShipAddress())) {
                shipAddressView.setText(getResources().getString(R.string.record_syn_receiver_address,
                        result.getShipAddress()));
                shipAddressView.setVisibility(View.VISIBLE);
            } else {
                shipAddressView.setVisibility(View.GONE);
            }
        }

        if (tipView != null) {
            if (!TextUtils.isEmpty(result.getTip())) {
                tipView.setText(result.getTip());
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }
        }

        if (paymentView != null) {
            // A null payment is shown as zero. The amount is treated as hundredths, so 1999
            // becomes 19.99 and null becomes 0.00.
            long payment = result.getPayment() != null ? result.getPayment() : 0;
            float priceCount = Float.valueOf(payment) / 100;
            // String.format with no locale uses the device's default locale, so the decimal
            // separator can differ from a dot.
            paymentView.setText(getResources().getString(R.string.record_syn_pay_success_price,
                    String.format("%.2f", priceCount)));
        }

        if (customerServiceView != null) {
            if (!TextUtils.isEmpty(result.getCustomerServiceInfo())) {
                customerServiceView.setText(result.getCustomerServiceInfo());
                customerServiceView.setVisibility(View.VISIBLE);
            } else {
                customerServiceView.setVisibility(View.GONE);
            }
        }
    }

    public static void setEmptyViewVisible(MallPayResultActivity activity, boolean result) {
        activity.setEmptyViewVisible(result);
    }

    private void setEmptyViewVisible(boolean result) {
        // With true, the view is made visible if it is GONE or INVISIBLE. With false, it is hidden
        // only when it is VISIBLE, so an INVISIBLE view stays INVISIBLE. A null view is left
        // alone.
        if (mEmpty != null && result) {
            if (mEmpty.getVisibility() == View.GONE ||
                    mEmpty.getVisibility() == View.INVISIBLE) {
                mEmpty.setVisibility(View.VISIBLE);
            }
        } else if (mEmpty != null && !result) {
            if (mEmpty.getVisibility() == View.VISIBLE) {
                mEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View itemView) {
        switch (itemView.getId()) {
            case R.id.mall_to_my_order:
                Intent intent = new Intent(this, MainTabActivity.class);
                intent.putExtra("mall_buy_immediately", true);
                // With CLEAR_TOP, if MainTabActivity is already in the task, the activities above
                // it are closed, which can include this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                // The order list starts right after the main tab, so it opens on top of it.
                startActivity(new Intent(this, MallMyOrderListActivity.class));
                break;
            case R.id.time_to_mall_main:
                // When the sale switch is on, the tab opens at page index 1, and otherwise at 100.
                boolean show = Utils.isMallSaleOpen("mall.sale.v4");
                Intent intent2 = new Intent(this, MainTabActivity.class);
                if (show) {
                    intent2.putExtra("mall_page_index", 1);
                } else {
                    intent2.putExtra("mall_page_index", 100);
                }
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent2);
                finish();
                break;
            case R.id.pay_now:
                // Pay type 20 sends payFreeTrade and shows a wait dialog. Type 2 restarts payment
                // with the stored order, trade and URL. Any other type does nothing.
                if (payType == 20) {
                    BTEngine.singleton().getMallMgr().payFreeTrade(tradeId, orderId);
                    showWaitDialog();
                } else if (payType == 2) {
                    pay(orderId, tradeId, payUrl, 6);
                }
                break;
        }
    }

}
