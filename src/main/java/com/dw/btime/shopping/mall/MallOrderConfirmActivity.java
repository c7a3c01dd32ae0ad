/*
 * Confirms a mall order built from the temporary order list held by the mall manager. On create it
 * reads the launch flags, builds the list and a bottom buy bar, and sends an add-order request;
 * with no temporary list it finishes at once. Results from the address, coupon, payment and
 * ID-card screens return through onActivityResult. Address and coupon changes are sent back as
 * order-update requests behind a wait dialog. Static helpers wrap private fields and methods so
 * code outside the class can read or set screen state, refresh the price or close the screen.
 */
package com.dw.btime.shopping.mall;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.mall.api.Location;
import com.bravero.webser.mall.api.MallAddress;
import com.bravero.webser.mall.api.MallCouponData;
import com.bravero.webser.mall.api.MallCouponItem;
import com.bravero.webser.mall.api.MallIDCardData;
import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrderList;
import com.bravero.webser.mall.api.MallOrdersData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.ArrayList;

import unnamed.OrderConfirmBackListener;
import unnamed.OrderConfirmClickListener;
import unnamed.OrderConfirmErrorMessageListener;
import unnamed.OrderConfirmItemClickListener;
import unnamed.OrderConfirmMessageListener;
import unnamed.OrderConfirmTitleClickListener;
import unnamed.PayClickListener;

public class MallOrderConfirmActivity extends MallOrderDetailBaseActivity {
    /**
     * Set from the launch intent; when true, the server-tip button shows the official-website text
     * instead of its default label.
     */
    private boolean buyImmediately = false;
    private boolean fromPrepare = false;
    /**
     * Written only through setAddTradeRequestId and read back through getAddTradeRequestId; stays
     * 0 until set.
     */
    private int addTradeRequestId = 0;
    private TextView priceTextView;
    private boolean fromMommyDetail = false;
    private Button confirmButton;
    /**
     * Position passed in the intent under "id", or -1 when absent; returned to the caller in the
     * payment result.
     */
    private int preparePos;

    /**
     * These static wrappers let callers holding an activity reference reach its private state and
     * the inherited message and error formatting.
     */
    public static String msgInfoOf(MallOrderConfirmActivity activity, Message msg) {
        return activity.getMsgInfo(msg);
    }

    public static String errorInfoOf(MallOrderConfirmActivity activity, Message msg) {
        return activity.getErrorInfo(msg);
    }

    public static void setServerMsgTip(MallOrderConfirmActivity activity, String serverMsgTip) {
        activity.mServerMsgTip = serverMsgTip;
    }

    public static void setAddTradeRequestId(MallOrderConfirmActivity activity, int requestId) {
        activity.addTradeRequestId = requestId;
    }

    public static boolean buyImmediatelyOf(MallOrderConfirmActivity activity) {
        return activity.buyImmediately;
    }

    public static boolean fromMommyDetailOf(MallOrderConfirmActivity activity) {
        return activity.fromMommyDetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The temporary order list is read before any layout work, so a missing list ends the
        // screen without setting a content view.
        MallOrderList orderList = BTEngine.singleton().getMallMgr().getTempMallOrderList();
        final Intent intent = getIntent();
        buyImmediately = intent.getBooleanExtra("mall_buy_immediately", false);
        fromPrepare = intent.getBooleanExtra("from_prepare_order", false);
        fromMommyDetail = intent.getBooleanExtra("is_from_mommy_detail", false);
        preparePos = intent.getIntExtra("id", -1);
        if (orderList != null) {
            setContentView(R.layout.mall_order_info_activity);
            mTitleBar = (TitleBar) findViewById(R.id.titlebar);
            setTitleBarTitle(R.string.str_mall_confirm_order_tips);
            TextView leftTool = (TextView) mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
            mTitleBar.setOnBackListener(new OrderConfirmBackListener(this));
            mTitleBar.setOnClickTitleListener(new OrderConfirmTitleClickListener(this));
            MallUtils.updateTitleBar(this, mTitleBar);
            MallUtils.updateTitleBarLeft(leftTool);

            mEmpty = findViewById(R.id.ll_empty);
            mProgress = findViewById(R.id.pb_progress);
            mListView = (ListView) findViewById(R.id.lv_list);
            // A fully transparent selector stops list rows from showing a highlight when tapped.
            ColorDrawable dr = new ColorDrawable(0x00ffffff);
            mListView.setSelector(dr);
            mListView.setOnScrollListener(this);
            mListView.setOnItemClickListener(new OrderConfirmItemClickListener(this));
            // Must run after mListView is assigned, because it pads the list for the buy bar.
            initBuyBar();
            setState(1, false, true);
            // The reply is expected on the orders/add path registered in
            // onRegisterMessageReceiver.
            BTEngine.singleton().getMallMgr().requestAddOrder(orderList);
        }else{
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Address picked from the list screen opened by onAddrClick; an id of 0 or an uncached
            // address changes nothing.
            if (requestCode == 102) {
                if (data != null) {
                    long id = data.getLongExtra("id", 0);
                    MallMgr mallMgr = BTEngine.singleton().getMallMgr();
                    MallAddress address = mallMgr.getAddress(id);
                    if (address != null) {
                        applyAddress(address);
                    }
                }
            } else if (requestCode == 103) {
                MallMgr mallMgr = BTEngine.singleton().getMallMgr();
                ArrayList<MallAddress> list = mallMgr.getAddresses();
                if (list != null && list.size() > 0) {
                    applyAddress(list.get(0));
                }
            } else if (requestCode == 110) {
                // Coupon choice: an item_id of 0 or below, or no usable-coupon list, leaves item
                // null, and applyCoupon(null) sends the orders with no coupon.
                if (data != null) {
                    long itemId = data.getLongExtra("item_id", -1);
                    MallCouponItem item = null;
                    if (itemId > 0 && mCanUserCouponItems != null) {
                        for (int i = 0; i < mCanUserCouponItems.size(); i++) {
                            item = mCanUserCouponItems.get(i);
                            if (item != null && item.getId() != null && item.getId() == itemId) {
                                break;
                            }
                        }
                    }
                    applyCoupon(item);
                }
            } else if (requestCode == 106) {
                // Payment finished: the pay result is passed up to the caller, marked as an order
                // already in the cloud and tagged with preparePos, and this screen closes.
                if (data != null) {
                    boolean paySucceed = data.getBooleanExtra("pay_succeed", false);
                    Intent intent = new Intent();
                    intent.putExtra("pay_succeed", paySucceed);
                    intent.putExtra("has_order_in_cloud", true);
                    intent.putExtra("id", getPreparePos());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (requestCode == 126) {
                if (data != null) {
                    final String fileDate = data.getStringExtra("filedate");
                    if (!TextUtils.isEmpty(fileDate)) {
                        try {
                            // A JSON parse failure keeps the previous mIDCard, but the list is
                            // still refreshed.
                            mIDCard = GsonUtil.createGson().fromJson(fileDate, MallIDCardData.class);
                        } catch (Exception ignored) {
                        }
                        notifyDataChanged();
                    }
                }
            }
        }
    }

    private void initBuyBar() {
        // The stub inflates only once; later lookups of this id no longer find the stub, so this
        // setup belongs in onCreate.
        ViewStub overlay = (ViewStub) findViewById(R.id.overlay_buy_confirm);
        View view = overlay.inflate();
        priceTextView = (TextView) view.findViewById(R.id.tv_buy_price);
        confirmButton = (Button) view.findViewById(R.id.btn_buy_confirm);
        confirmButton.setOnClickListener(new PayClickListener(this));
        if (mListView != null) {
            int bottomSpace = getResources().getDimensionPixelSize(R.dimen.mall_order_confirm_bottom_height);
            // Bottom padding equal to the bar height keeps the last rows from sitting under the
            // overlay.
            mListView.setPadding(0, 0, 0, bottomSpace);
        }
        // Shows the amount from the current payment and tax fields right away.
        refreshPrice();
    }

    public static void showServerTip(MallOrderConfirmActivity activity, String serverMsgTip) {
        activity.showServerTip(serverMsgTip);
    }

    private void showServerTip(String serverMsgTip) {
        // An empty or null tip leaves the screen unchanged and inflates nothing.
        if (!TextUtils.isEmpty(serverMsgTip)) {
            ViewStub overlay = (ViewStub) findViewById(R.id.overlay_no_stock);
            View view = overlay.inflate();
            TextView text = (TextView) view.findViewById(R.id.no_stock_tips);
            Drawable top = getResources().getDrawable(R.drawable.ic_no_stock_error);
            if (top != null) {
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first.
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                text.setCompoundDrawables(null, top, null, null);
                text.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.mall_padding_xxl));
            }
            text.setText(serverMsgTip);

            Button confirmButton = (Button) view.findViewById(R.id.no_stock_button);
            if (isBuyImmediately()) {
                confirmButton.setText(R.string.str_mall_shop_office_website);
            }
            confirmButton.setOnClickListener(new OrderConfirmClickListener(this));
        }
    }

    public static void refreshPrice(MallOrderConfirmActivity activity) {
        activity.refreshPrice();
    }

    private void refreshPrice() {
        if (priceTextView != null) {
            // tax is only added to the price when it exceeds 50 (in whole units)
            float payment;
            // mPayment and mTax are in hundredths; for example, mTax 6000 gives 60, which is over
            // 50, so with mPayment 12345 the total is 18345 / 100 = 183.45, while mTax 5000 gives
            // exactly 50 and is left out.
            if (mTax / 100 > 50) {
                payment = (mPayment + mTax) / 100.0F;
            } else {
                payment = mPayment / 100.0F;
            }
            // Two decimals, so 183.45 stays "183.45" and 20 shows as "20.00" inside the price
            // string.
            String str = String.format("%.2f", payment);
            String buyFormat = getResources().getString(R.string.str_mall_product_buy_price, str);
            priceTextView.setText(buyFormat);
        }
    }

    @Override
    public boolean isConfirm() {
        // Always true, marking the shared order-detail screen as being in confirm mode.
        return true;
    }

    @Override
    protected boolean isBuyImmediately() {
        return buyImmediately;
    }

    @Override
    public int getAddTradeRequestId() {
        return addTradeRequestId;
    }

    @Override
    protected boolean isFromPrepare() {
        return fromPrepare;
    }

    @Override
    protected int getPreparePos() {
        return preparePos;
    }

    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        // Added after the base class receivers: one listener for order updates and one for the
        // add-order reply.
        registerMessageReceiver("/v4/mall/orders/update", new OrderConfirmMessageListener(this));
        registerMessageReceiver("/v4/mall/orders/add", new OrderConfirmErrorMessageListener(this));
    }

    public static void finishActivity(MallOrderConfirmActivity activity) {
        activity.closeActivity();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onAddrClick() {
        // Opens the address list for the first temporary order's oid, or 0 when there is no order
        // or its oid is null.
        Intent intent = new Intent(this, MallAddressListActivity.class);
        ArrayList<MallOrder> orders = BTEngine.singleton().getMallMgr().getTempOrderList();
        long oid = 0;
        if (orders != null && !orders.isEmpty() && orders.get(0) != null && orders.get(0).getOid() != null) {
            oid = orders.get(0).getOid();
        }
        intent.putExtra("id", oid);
        // Marks the order as temporary for the address screen; the pick returns under request code
        // 102.
        intent.putExtra("is_temp_order", true);
        startActivityForResult(intent, 102);
    }

    @Override
    public void onEmpty() {
        Intent intent = new Intent(this, MallCreateAddressActivity.class);
        // A created address comes back under request code 103, where the first cached address is
        // applied.
        startActivityForResult(intent, 103);
    }

    private void applyCoupon(MallCouponItem item) {
        MallMgr mallMgr = BTEngine.singleton().getMallMgr();
        MallCouponData coupon = null;
        if (item != null) {
            // Only the id, mid, add time and model of the chosen item are copied into the coupon
            // sent to the server.
            coupon = new MallCouponData();
            coupon.setCpid(item.getId());
            coupon.setMid(item.getMid());
            coupon.setAddTime(item.getAddTime());
            coupon.setModel(item.getModel());
        }
        // The temporary orders are sent as they are; only the coupon changes, and a null coupon is
        // sent as null.
        ArrayList<MallOrder> list = mallMgr.getTempOrderList();
        MallOrdersData ordersData = new MallOrdersData();
        ordersData.setList(list);
        ordersData.setCoupon(coupon);
        mallMgr.requestUpdateOrders(ordersData);
        // The wait dialog stays up until the update reply arrives.
        showWaitDialog();
    }

    private void applyAddress(MallAddress address) {
        if (address == null) {
            return;
        }
        Location location = null;
        try {
            // The address stores its location as JSON; if parsing fails, or yields null, no update
            // is sent.
            location = GsonUtil.createGson().fromJson(address.getJsonData(), Location.class);
        } catch (Exception e) {
            //ignore
        }
        if (location == null) {
            return;
        }
        MallMgr mallMgr = BTEngine.singleton().getMallMgr();
        ArrayList<MallOrder> list = new ArrayList<>();
        ArrayList<MallOrder> orders = mallMgr.getTempOrderList();
        if (orders != null) {
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i) != null) {
                    // The receiver is set on the copy from copyOrder, not on the stored order;
                    // null entries and null copies are skipped.
                    MallOrder order = copyOrder(orders.get(i));
                    if (order != null) {
                        order.setReceiver(location);
                        list.add(order);
                    }
                }
            }
        }
        MallOrdersData ordersData = new MallOrdersData();
        ordersData.setList(list);
        // The currently applied coupon is sent again, so changing the address keeps the chosen
        // coupon.
        ordersData.setCoupon(mUserCouponData);
        mallMgr.requestUpdateOrders(ordersData);
        showWaitDialog();
    }
}
