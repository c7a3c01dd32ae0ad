/*
 * Shows the detail of one mall order, or of the orders that used a coupon, and lets the user act
 * on it from a bottom bar and the title bar. onCreate sends the matching MallMgr request and shows
 * the progress view. Each reply or event path is routed to a handler object that holds this
 * activity. Those handlers use the static methods at the end to store the reply in MallMgr, end
 * loading and rebuild the bottom bar from the order status the base class keeps. Button clicks and
 * the return and after-sale screens act on mCurOid. setResultAndFinish decides what result the
 * caller gets when the screen closes.
 */
package com.dw.btime.shopping.mall;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallOrder;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.bravero.webser.mall.api.MallOrdersRes;
import android.os.Message;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.CancelOrderNextListener;
import unnamed.MallOrderDetailBackListener;
import unnamed.MallOrderDetailFinishListener;
import unnamed.MallOrderDetailRefreshListener;
import unnamed.MallOrderDetailReloadListener;
import unnamed.OrderDetailCommentHandler;
import unnamed.OrderDetailItemClickListener;
import unnamed.OrderDetailRefreshHandler;
import unnamed.OrderDetailReloadHandler;
import unnamed.OrderDetailScrollTopListener;
import unnamed.OrderDetailWaitMessageHandler;
import unnamed.StringListTypeToken;

/**
 * Status-driven UI lives here; the base class holds the order status, payment, tax, list and
 * adapter state this class reads.
 */
public class MallOrderDetailListActivity extends MallOrderDetailBaseActivity implements
        View.OnClickListener{
    private View bottomBar;
    private View payLayout;
    private TextView priceText;
    private Button deleteButton, cancelButton, logisticsButton,
            rejectButton, commentButton, confirmButton, payButton;
    /**
     * Written only through setNeedResult. Together with fromCoupon it decides whether finishing
     * hands the coupon id back to the caller.
     */
    private boolean needResult = false;
    private boolean fromCoupon = false;
    private long couponId = 0;

    /**
     * Ids of the last pay and logistics requests, taken from toPay and toLogistics and exposed
     * through the getters so replies can be matched to them.
     */
    private int addTradeRequestId = 0;
    private int logisticsRequestId = 0;

    /**
     * Set when a return or after-sale screen comes back with RESULT_OK, or through
     * setOrderChanged. It makes finishing report RESULT_OK with no extras.
     */
    private boolean orderChanged = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mThumbWidth and mThumbHeight are inherited fields, filled from dimension resources
        // before any list rows are built.
        mThumbWidth = getResources().getDimensionPixelSize(
                R.dimen.mall_order_brief_width);
        mThumbHeight = getResources().getDimensionPixelSize(
                R.dimen.mall_thumb_height);

        // A missing extra gives 0, which is then used as the order id for the cache lookup and
        // every button action.
        mCurOid = getIntent().getLongExtra("id", 0);
        couponId = getIntent().getLongExtra("mall_coupon_id", 0);
        fromCoupon = getIntent().getBooleanExtra("mall_from_coupon", false);
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        setContentView(R.layout.mall_order_detail);
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        setTitleBarTitle(R.string.mall_order_detail_title);
        TextView leftText = (TextView)mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
        mTitleBar.setOnBackListener(new MallOrderDetailBackListener(this));
        mTitleBar.setOnClickTitleListener(new OrderDetailScrollTopListener(this));
        MallUtils.updateTitleBar(this, mTitleBar);
        MallUtils.updateTitleBarLeft(leftText);

        mEmpty = findViewById(R.id.empty);
        mProgress = findViewById(R.id.progress);
        mListView = (ListView)findViewById(R.id.lv_detail);
        // The selector is fully transparent (alpha 0), so tapped rows show no highlight.
        mListView.setSelector(new ColorDrawable(0x00FFFFFF));
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new OrderDetailItemClickListener(this));

        // The bar is built before any reply arrives, so it reflects whatever status the base class
        // holds at this point. The handlers rebuild it once data is bound.
        updateBottomBar();
        setProgressState(1);
        // The coupon flow asks for every order that used couponId. Otherwise the single oid is
        // sent as a JSON string list through the Gson type token, e.g. oid 123 becomes ["123"].
        if(fromCoupon){
            mgr.refreshCoupnUsedOrders(couponId);
        }else{
            List<String> oids = new ArrayList<String>();
            oids.add(String.valueOf(mCurOid));
            String oidsString = "";
            final Type type = new StringListTypeToken(this).getType();
            try{
                oidsString = GsonUtil.createGson().toJson(oids, type);
            }catch (Exception e){}
            mgr.refreshOrderDetail(oidsString);
        }
    }

    @Override
    public boolean isOrderDetailList() {
        return true;
    }
    
    /**
     * With true, the title bar's right tool becomes a button labelled mall_order_delete whose
     * clicks go to CancelOrderNextListener. With false, the right tool is cleared by passing -1.
     * updateBottomBar calls it with the allowCancelOrder result.
     */
    private void updateDeleteButton(boolean delete){
        if (mTitleBar != null) {
            if(delete){
                Button btn = (Button)mTitleBar.setRightTool(TitleBar.TOOL_NEXT);
                btn.setText(R.string.mall_order_delete);
                MallUtils.updateTitleBarRight(this, btn);
                mTitleBar.setOnNextListener(new CancelOrderNextListener(this));
            }else{
                mTitleBar.setRightTool(-1);
            }
        }
    }
    
    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        
        registerMessageReceiver("/v4/mall/orders/detail/get", new OrderDetailRefreshHandler(this));
        registerMessageReceiver("/mall/coupon/used/orders/get/v3.1", new OrderDetailReloadHandler(this));
        registerMessageReceiver("/v4/mall/orders/cancel", new OrderDetailWaitMessageHandler(this));
        registerMessageReceiver("/v4/mall/order/confirm", new OrderDetailCommentHandler(this));
        registerMessageReceiver("/mall/order/reject/add", new MallOrderDetailRefreshListener(this));
        registerMessageReceiver("/v4/mall/orders/delete", new MallOrderDetailFinishListener(this));
        registerMessageReceiver("MSG.PAY.SUCCEED", new MallOrderDetailReloadListener(this));
    }

    /**
     * The stub is inflated on the first call; later calls (after the order's status changed) bind
     * the same bar again and refresh which buttons it shows.
     */
    private void updateBottomBar() {
        // A ViewStub can be inflated only once, and afterwards it is no longer in the view tree,
        // so the inflated bar is kept and reused on later calls.
        if (bottomBar == null) {
            ViewStub stub = (ViewStub)findViewById(R.id.ll_bottom_bar);
            bottomBar = stub.inflate();
        }

        // Child views are looked up again on each call. This is harmless because the same bar
        // instance is returned every time.
        payLayout = bottomBar.findViewById(R.id.ll_pay_layout);
        priceText = (TextView)bottomBar.findViewById(R.id.tv_price);

        deleteButton = (Button)bottomBar.findViewById(R.id.btn_delete);
        cancelButton = (Button)bottomBar.findViewById(R.id.btn_cancel);
        logisticsButton = (Button)bottomBar.findViewById(R.id.btn_logistics);
        rejectButton = (Button)bottomBar.findViewById(R.id.btn_reject);
        commentButton = (Button)bottomBar.findViewById(R.id.btn_comment);
        confirmButton = (Button)bottomBar.findViewById(R.id.btn_confirm);
        payButton = (Button)bottomBar.findViewById(R.id.btn_pay);

        ImageView line = (ImageView)bottomBar.findViewById(R.id.iv_line2);
        line.setVisibility(View.GONE);

        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        logisticsButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

        // The pay button is restyled in code: orange selector background, wrap-content width, full
        // height, no right margin, white text and resource-sized padding and text.
        payButton.setBackgroundResource(R.drawable.bg_orange_btn_selector);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)payButton.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.rightMargin = 0;
        payButton.setPadding(getResources().getDimensionPixelSize(R.dimen.first_text_margin_left),
                getResources().getDimensionPixelSize(R.dimen.vkontakte_padding),
                getResources().getDimensionPixelSize(R.dimen.first_text_margin_left),
                getResources().getDimensionPixelSize(R.dimen.vkontakte_padding));
        payButton.setTextColor(Color.WHITE);
        payButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.bb_tiny_text_size_large));

        // Showing the comment button needs two checks: the order-level check on the cached
        // MallOrder and the status check at the comment condition below.
        MallOrder order = BTEngine.singleton().getMallMgr().getMallOrder(mCurOid);
        boolean allowComment = MallUtils.allowComment(order);

        if (MallUtils.allowDeleteOrder(mOrderStatue, mOrderReject)) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        if (MallUtils.allowViewLogistics(mOrderStatue)) {
            logisticsButton.setVisibility(View.VISIBLE);
        } else {
            logisticsButton.setVisibility(View.GONE);
        }
        if (MallUtils.allowConfirm(mOrderStatue)) {
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
        // Cancelling is offered through the title-bar button. The cancel and reject buttons in the
        // bar are always hidden on this screen.
        if(MallUtils.allowCancelOrder(mOrderStatue, mOrderReject)){
            updateDeleteButton(true);
        }else{
            updateDeleteButton(false);
        }
        cancelButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
        if (MallUtils.allowPay(mOrderStatue)) {
            payButton.setVisibility(View.VISIBLE);
            setPayLayoutVisible(true);
        } else {
            payButton.setVisibility(View.GONE);
            setPayLayoutVisible(false);
        }
        if(MallUtils.allowComment(mOrderStatue) && allowComment){
            commentButton.setVisibility(View.VISIBLE);
        }else{
            commentButton.setVisibility(View.GONE);
        }
        // The bar shows when any of these five status checks passes. The list's bottom padding is
        // set to mall_order_bottom_height to leave room for the bar, or to 0 when the bar is
        // hidden.
        if (MallUtils.allowDeleteOrder(mOrderStatue, mOrderReject)
                || MallUtils.allowViewLogistics(mOrderStatue)
                || MallUtils.allowConfirm(mOrderStatue)
                || MallUtils.allowPay(mOrderStatue)
                || MallUtils.allowComment(mOrderStatue)) {
            bottomBar.setVisibility(View.VISIBLE);
            if (mListView != null) {
                mListView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.mall_order_bottom_height));
            }
        } else {
            bottomBar.setVisibility(View.GONE);
            if (mListView != null) {
                mListView.setPadding(0, 0, 0, 0);
            }
        }

        updatePriceText();
    }

    /**
     * 设置立即支付布局是否显示
     */
    private void setPayLayoutVisible(boolean visibility) {
        // Visibility is changed only when it differs from the wanted state. Nothing happens before
        // the bar has been bound.
        if (payLayout != null) {
            if (visibility) {
                if (payLayout.getVisibility() == View.INVISIBLE
                        || payLayout.getVisibility() == View.GONE) {
                    payLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (payLayout.getVisibility() == View.VISIBLE) {
                    payLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Amounts are in hundredths. Example: mPayment 10000 with mTax 6000 gives 6000/100 = 60, which
     * is above 50, so the price is 16000/100 = 160.00. With mTax 3000 the tax is left out and the
     * price is 100.00.
     */
    private void updatePriceText() {
        if (priceText != null) {
            float price;
            if (mTax / 100 > 50) {
                price = (float) (mPayment + mTax) / 100;
            } else {
                price = (float) (mPayment) / 100;
            }
            // "%.2f" always prints two decimals, and String.format uses the default locale.
            priceText.setText(getResources().getString(R.string.mall_order_pay_money_with_sign, String.format("%.2f", price)));
        }
    }

    @Override
    public boolean isDetail() {
        return true;
    }

    @Override
    public int getAddTradeRequestId() {
        return addTradeRequestId;
    }

    @Override
    public int getLogisticsRequestId() {
        return logisticsRequestId;
    }

    @Override
    public void setLogisticsRequestId(int id) {
        this.logisticsRequestId = id;
    }
    
    /**
     * The coupon flow clears MallMgr's whole order cache when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fromCoupon) {
            BTEngine.singleton().getMallMgr().clearOrderCache();
        }
    }

    /**
     * Codes 138 and 140 are the ones startApplyReturn and startApplySale use. Only a RESULT_OK
     * reply marks the order changed and rebuilds the list through the base class's initDta and
     * updateList.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 138:
            case 140:{
                orderChanged = true;
                initDta();
                updateList();
                }
                break;
            }
        }
    }

    /**
     * Releasing the back key always goes through setResultAndFinish, so the caller's result is set
     * before finishing. Other keys fall through and return false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResultAndFinish();
        }
        return false;
    }
    
    public void setLoadingState(int state) {
        setProgressState(state);
    }
    
    /**
     * State 1 shows the progress view, state 3 leaves it as it is, and any other value hides it.
     * onOrderDetailUpdated passes 0.
     */
    private void setProgressState(int state){
        if(state == 1){
            mProgress.setVisibility(View.VISIBLE);
        }else if(state == 3){
        }else if(state == 2){
            mProgress.setVisibility(View.GONE);
        }else{
            mProgress.setVisibility(View.GONE);
        }
    }

    public void finishWithResult() {
        setResultAndFinish();
    }
    
    /**
     * If orderChanged is set, the result is RESULT_OK with no extras, even in the coupon flow. If
     * not, but fromCoupon and needResult are both set, it is RESULT_OK carrying mall_coupon_id.
     * Otherwise no result is set, and the caller gets Android's default RESULT_CANCELED.
     */
    private void setResultAndFinish(){
        if((needResult && fromCoupon) || orderChanged){
            Intent resultIntent = new Intent();
            resultIntent.putExtra("mall_coupon_id", couponId);
            if(orderChanged){
                setResult(RESULT_OK);
            }else{
                setResult(RESULT_OK, resultIntent);
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every button acts on mCurOid. Only logistics and pay keep the returned request id for
        // matching replies later.
        switch (v.getId()) {
        case R.id.btn_delete:
            showDeleteOrderDialog(mCurOid);
            break;
        case R.id.btn_logistics:
            logisticsRequestId = toLogistics(mCurOid);
            break;
        case R.id.btn_confirm:
            confirmOrder(mCurOid, true);
            break;
        case R.id.btn_cancel:
            showCancelOrderDialog(mCurOid);
            break;
        case R.id.btn_comment:
            toCommentGood(mCurOid);
            break;
        case R.id.btn_reject:
            toRejectAfterSale(mCurOid);
            break;
        case R.id.btn_pay:
            // Paying needs a delivery address. Without one, the base class's onEmpty handles it
            // and no pay request is sent.
            if(hasAddress()){
                addTradeRequestId = toPay(mCurOid, false, false);
            }else{
                onEmpty();
            }
            break;
        }
    }

    @Override
    public void onReturn(long gid, int type) {
        // Type 1 opens the return form. Types 2, 3, 4, 6, 8, 9 and 10 open the after-sale form.
        // Type 0 and any other value do nothing.
        switch (type) {
        case 0:
            break;
        case 1:
            startApplyReturn(false, gid);
            break;
        case 2:
        case 3:
        case 4:
        case 6:
        case 8:
        case 9:
        case 10:
            startApplySale(gid);
            break;
        }
    }

    /**
     * Opened with request code 138, so a RESULT_OK reply marks the order changed in
     * onActivityResult.
     */
    private void startApplyReturn(boolean fromEdit, long gid) {
        Intent intent = new Intent(this, MallApplyReturnActivity.class);
        intent.putExtra("mall_goods_id", gid);
        intent.putExtra("from_edit", fromEdit);
        intent.putExtra("mall_order_id", mCurOid);
        startActivityForResult(intent, 138);
    }

    /**
     * Opened with request code 140, which onActivityResult handles the same way as 138.
     */
    private void startApplySale(long gid) {
        Intent intent = new Intent(this, MallApplySaleActivity.class);
        intent.putExtra("mall_goods_id", gid);
        intent.putExtra("mall_order_id", mCurOid);
        startActivityForResult(intent, 140);
    }

    // Accessors for the detail screen's handlers and listeners (package unnamed).
    private int detailRequestId = 0;

    public static void setRequestId(MallOrderDetailListActivity activity, int requestId) {
        activity.detailRequestId = requestId;
    }

    public static void setNeedResult(MallOrderDetailListActivity activity, boolean needResult) {
        activity.needResult = needResult;
    }

    public static void setOrderChanged(MallOrderDetailListActivity activity, boolean changed) {
        activity.orderChanged = changed;
    }

    /** The orders reply of a detail, confirm or coupon request. */
    public static MallOrdersRes parseOrderDetail(MallOrderDetailListActivity activity, Message msg) {
        // Returns null when msg is null or its payload is not a MallOrdersRes.
        return msg != null && msg.obj instanceof MallOrdersRes ? (MallOrdersRes) msg.obj : null;
    }

    /** initDta reads the orders reply from MallMgr's temporary slot. */
    public static void setOrderDetail(MallOrderDetailListActivity activity, MallOrdersRes res) {
        // A null reply is ignored and leaves the existing temporary slot in MallMgr unchanged.
        if (res != null) {
            MallMgr.setTempOrdersRes(BTEngine.singleton().getMallMgr(), res);
        }
    }

    /** After new order data is bound: the loading state ends and the bottom bar follows the status. */
    public static void onOrderDetailUpdated(MallOrderDetailListActivity activity) {
        // State 0 hides the progress view, and the bar is then rebuilt from the newly bound
        // status.
        activity.setProgressState(0);
        activity.updateBottomBar();
    }

    public static void refreshBottomButtonsOf(MallOrderDetailListActivity activity) {
        activity.updateBottomBar();
    }
}
