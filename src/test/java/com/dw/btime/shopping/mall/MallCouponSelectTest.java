/*
 * Takes an order through coupon redemption, cart, confirmation and coupon choice, then checks that
 * the order's payment and coupon match the choice and that my coupons list the coupon as used. The
 * test first redeems code 654321, adds one of item 1001 to the cart through MallMgr, and follows
 * the cart's checkout to the confirmation page. pick drives the coupon select screen by hand: the
 * confirmation's result-launched intent builds it, and its result intent is fed back with
 * receiveResult, since separately built Robolectric activities pass no results to each other.
 * couponRow and listView locate the confirmation's row and list.
 */
package com.dw.btime.shopping.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallOrder;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.view.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Picking a coupon on the order confirmation: code 654321 gives ¥5 off with no minimum spend. */
@RunWith(AppTestRunner.class)
public class MallCouponSelectTest {
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        session.signIn("couponpick@example.com", "secret-3");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void pickedCoupon_lowersThePriceOfTheConfirmedOrder() {
        MallGetCouponActivity get = Robolectric.buildActivity(MallGetCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallGetCouponActivity.class)).setup().get();
        ((EditText) get.findViewById(R.id.eiv_coupon)).setText("654321");
        MallCouponTest.clickRightTool(get);
        // The get screen finishes only once the server accepts the code (a refused code keeps it
        // open), so this wait guarantees the account holds the coupon before checkout.
        MallOrderJobsTest.waitFor(get::isFinishing);

        MallMgr mgr = session.engine.getMallMgr();
        MallGoods goods = new MallGoods();
        goods.setNumIId(1001L);
        goods.setModelId(100101L);
        goods.setNum(1);
        // arg1 of the awaited message is 0 when the add succeeded; any other code fails here,
        // before the cart is opened.
        assertEquals(0, session.await("/v4/mall/goods/add", mgr.requestAddGoodToCard(goods, false)).arg1);
        MallGoodsCardActivity cart = Robolectric.buildActivity(MallGoodsCardActivity.class).setup().get();
        // mItems fills asynchronously, so checkout is clicked only once the cart has rows.
        MallOrderJobsTest.waitFor(() -> cart.mItems != null && cart.mItems.size() > 0);
        cart.findViewById(R.id.goodsels_text).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for;
        // getNextStartedActivity consumes the intent, so it must be captured in the same call that
        // tests it.
        MallOrderJobsTest.waitFor(() -> (next[0] = shadowOf(cart).getNextStartedActivity()) != null);
        MallOrderConfirmActivity confirm = Robolectric.buildActivity(MallOrderConfirmActivity.class, next[0]).setup().get();
        // couponRow becoming non-negative means the confirmation's items have loaded, including
        // the row pick will click.
        MallOrderJobsTest.waitFor(() -> couponRow(confirm) >= 0);
        // full and reduced go through the same format string, so the checks compare exactly what
        // the page prints for 49.00 and 44.00.
        String full = confirm.getString(R.string.str_mall_product_buy_price, "49.00");
        assertTrue(MallCouponTest.texts(confirm.getWindow().getDecorView()).contains(full));

        // the coupon chosen from the list, then "No coupon" again: the order keeps its full price
        pick(confirm, true);
        AppSession.idle(300);
        assertTrue(MallCouponTest.texts(confirm.getWindow().getDecorView()).contains(full));
        // This time the coupon stays chosen: 49.00 less the 5.00 off gives 44.00.
        pick(confirm, false);

        String reduced = confirm.getString(R.string.str_mall_product_buy_price, "44.00");
        MallOrderJobsTest.waitFor(() -> MallCouponTest.texts(confirm.getWindow().getDecorView()).contains(reduced));
        MallOrder placed = mgr.getTempOrderList().get(0);
        // Payment is kept in hundredths, so 4400 matches the 44.00 on screen, and the order
        // records the chosen coupon by mid 9002.
        assertEquals(4400L, placed.getPayment().longValue());
        assertEquals(9002L, placed.getCoupon().getMid().longValue());

        // my coupons list it as used; its order opens from there
        MallCouponTabActivity tabs = Robolectric.buildActivity(MallCouponTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallCouponTabActivity.class)).setup().get();
        tabs.findViewById(R.id.ll_tab_two).performClick();
        View screen = tabs.getWindow().getDecorView();
        // Each round lays the screen out again, because a ListView creates its row views only
        // during layout and rows arriving after the load would otherwise never appear.
        MallOrderJobsTest.waitFor(() -> {
            MallCategoryTest.layout(screen, 1280);
            return MallCouponTest.texts(screen).contains(tabs.getString(R.string.str_coupon_buy));
        });
        MallItemDetailTest.click(screen, tabs.getString(R.string.str_coupon_buy));
        // The used coupon's button starts the order list for a result, so the intent is taken from
        // the for-result queue.
        Intent orders = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals(MallOrderDetailListActivity.class.getName(), orders.getComponent().getClassName());
        MallOrderDetailListActivity used = Robolectric.buildActivity(MallOrderDetailListActivity.class, orders).setup().get();
        MallOrderJobsTest.waitFor(() -> {
            MallCategoryTest.layout(used.getWindow().getDecorView(), 1280);
            return MallCouponTest.texts(used.getWindow().getDecorView()).contains("Organic baby rice cereal");
        });
        // Opening the order list must leave the first temporary order in place: its oid still
        // matches the order placed above.
        assertEquals(placed.getOid(), mgr.getTempOrderList().get(0).getOid());
    }

    /** Opens the coupons from the order's coupon row, taps the listed coupon (then "No coupon" if none) and confirms. */
    private static void pick(MallOrderConfirmActivity confirm, boolean none) {
        ListView list = listView(confirm.getWindow().getDecorView());
        // The click takes an adapter position, so the header count is added to the mItems index;
        // with one header, item 3 is position 4.
        list.performItemClick(null, couponRow(confirm) + list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(confirm).getNextStartedActivityForResult().intent;
        MallCouponSelectActivity select = Robolectric.buildActivity(MallCouponSelectActivity.class, open).setup().get();
        View screen = select.getWindow().getDecorView();
        // The wait for "¥5 off" ensures the list has rows before its first coupon, the row right
        // after the headers, is clicked.
        ListView coupons = MallCouponSelectActivity.getCouponList(select);
        MallOrderJobsTest.onScreen(screen, "¥5 off");
        coupons.performItemClick(null, coupons.getHeaderViewsCount(), 0);
        // With none set, "No coupon" is clicked after the coupon, and its left drawable must
        // become ic_friend_on, showing it is now the choice.
        if (none) {
            android.widget.TextView noCoupon = (android.widget.TextView) MallOrderJobsTest.onScreen(screen, select.getString(R.string.mall_coupon_none));
            noCoupon.performClick();
            assertEquals(R.drawable.ic_friend_on, shadowOf(noCoupon.getCompoundDrawables()[0]).getCreatedFromResId());
        }
        MallCouponTest.clickRightTool(select);
        // The result code is OK either way; the item_id extra is 0 exactly when no coupon was
        // chosen, and -1 would mean the extra is absent.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(none, shadowOf(select).getResultIntent().getLongExtra("item_id", -1) == 0);
        // The select screen's own result intent is handed back to the confirmation page, as the
        // framework would do on return, so the page reprices the order.
        shadowOf(confirm).receiveResult(open, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    /**
     * Returns the index in mItems of the first item whose type is 10, or -1 while mItems is null
     * or holds no such item; tests poll on it to wait for the load.
     */
    private static int couponRow(MallOrderConfirmActivity page) {
        for (int i = 0; page.mItems != null && i < page.mItems.size(); i++) {
            if (((Common.Item) page.mItems.get(i)).type == 10) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first search returning the first ListView at or under view, or null if there is none;
     * getChildAt order decides which list wins when there are several.
     */
    private static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
