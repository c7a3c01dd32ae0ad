/*
 * Drives the mall's order screens under Robolectric with a signed-in AppSession. Orders are placed
 * through real MallMgr requests and read back from the server with refreshOrderDetail, so each
 * check sees what the server holds and not only what a screen shows. Every test builds an
 * activity, clicks its views, and then polls with waitFor, which idles the session in 50 ms steps
 * so that asynchronous replies land before assertions run. The static helpers placeOrder, shown,
 * onScreen, inOneRow and waitFor are shared with other test classes. The view helpers lay out the
 * decor view at a fixed height before measuring, so they only work on activities that have already
 * been set up.
 */
package com.dw.btime.shopping.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.bravero.webser.mall.api.MallAddress;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallGoodsRes;
import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrderList;
import com.bravero.webser.mall.api.MallOrdersRes;
import com.bravero.webser.mall.api.MallTrade;
import com.bravero.webser.mall.api.MallTradeRes;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.MyApplication;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.server.MallOrderApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * My orders and an order's detail screen with the server stand-in's MallOrderApi: paying (the
 * Alipay stand-in answers unpaid), the WAP pay page, cancel, delete, confirm receipt, logistics
 * and comments.
 */
@RunWith(AppTestRunner.class)
@Config(application = MyApplication.class)
public class MallOrderJobsTest {
    /**
     * Created in setUp and stopped in tearDown, so each test gets its own session; the first test
     * expects my orders to start empty.
     */
    private AppSession session;
    /**
     * Taken from the signed-in session's engine, so its caches (getMallOrder, getMallOrderList,
     * getTempOrderList) hold what this test's screens load.
     */
    private MallMgr mgr;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        session.signIn("orders@example.com", "secret-9");
        // The manager is fetched only after sign-in, because every request below is made as this
        // account.
        mgr = session.engine.getMallMgr();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when an assertion fails, so the session is always stopped.
        session.stop();
    }

    /** Places one unpaid order of the given pieces of item 1001 (model 100101) through the cart. */
    static MallOrder placeOrder(AppSession session, int pieces) {
        // The goods line returned by the cart, not the local one, goes into the order, so the
        // order refers to whatever the server filled in when it was added to the cart.
        MallMgr mgr = session.engine.getMallMgr();
        MallGoods goods = new MallGoods();
        goods.setNumIId(1001L);
        goods.setModelId(100101L);
        goods.setNum(pieces);
        // session.await blocks on a request for the given path and hands back its message, whose
        // obj is cast to the response type for that path.
        MallGoods inCart = ((MallGoodsRes) session.await("/v4/mall/goods/add",
                mgr.requestAddGoodToCard(goods, false)).obj).getGoods();
        MallOrder order = new MallOrder();
        ArrayList<MallGoods> list = new ArrayList<MallGoods>();
        list.add(inCart);
        order.setGoodsList(list);
        MallOrderList orders = new MallOrderList();
        ArrayList<MallOrder> all = new ArrayList<MallOrder>();
        all.add(order);
        orders.setList(all);
        // Only one order is submitted, so the first entry of the reply is the order just placed.
        return ((MallOrdersRes) session.await("/v4/mall/orders/add", mgr.requestAddOrder(orders)).obj).getList().get(0);
    }

    /**
     * Passes the order id as the "id" extra and waits until the manager has cached the order and
     * the delete button view exists, which together show the detail has loaded.
     */
    private MallOrderDetailListActivity openDetail(long oid) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MallOrderDetailListActivity.class);
        intent.putExtra("id", oid);
        MallOrderDetailListActivity detail = Robolectric.buildActivity(MallOrderDetailListActivity.class, intent).setup().get();
        waitFor(() -> mgr.getMallOrder(oid) != null && detail.findViewById(R.id.btn_delete) != null);
        // The extra idle lets the buttons settle into their final visibility before callers
        // inspect them.
        AppSession.idle(200);
        return detail;
    }

    /**
     * Sends a one-element bracketed id list and returns the first order, or null when the list
     * comes back empty; a deleted order reads as null.
     */
    private MallOrder serverOrder(long oid) {
        MallOrdersRes res = (MallOrdersRes) session.await("/v4/mall/orders/detail/get",
                mgr.refreshOrderDetail("[" + oid + "]")).obj;
        return res.getList().isEmpty() ? null : res.getList().get(0);
    }

    /**
     * Acts on the latest AlertDialog Robolectric recorded, so it must be called right after the
     * action that opened the dialog; the 100 ms idle lets the click's request start.
     */
    private static void clickDialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(which).performClick();
        AppSession.idle(100);
    }

    /**
     * Counts only items of type 0, skipping nulls and every other item type, and returns 0 before
     * mItems is set, so waitFor can poll it from the start.
     */
    private static int orderRows(MallMyOrderListActivity list) {
        int n = 0;
        if (list.mItems != null) {
            for (com.dw.btime.shopping.view.Common.Item item : list.mItems) {
                n += item != null && item.type == 0 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void myOrdersListsEachTabAndOpensAnOrder() {
        // with no orders yet, my orders says so inside the screen, its waiting view a spinner
        org.robolectric.android.controller.ActivityController<MallMyOrderListActivity> first =
                Robolectric.buildActivity(MallMyOrderListActivity.class).setup();
        // The controller is kept so the empty screen can be paused, stopped and destroyed before
        // the orders exist.
        MallMyOrderListActivity none = first.get();
        assertTrue(none.findViewById(R.id.rl_waiting_overlay) instanceof android.widget.ProgressBar);
        waitFor(() -> none.findViewById(R.id.rl_empty_overlay).isShown());
        onScreen(none.getWindow().getDecorView(), none.getString(R.string.str_mall_order_empty_text));
        first.pause().stop().destroy();
        // The empty screen is torn down first, so the next list is built fresh and has to load
        // both new orders.
        MallOrder unpaid = placeOrder(session, 1);
        MallOrder sent = placeOrder(session, 1);
        // shipAsSeller changes only the second order on the server and returns true when it
        // worked; the first order stays unpaid.
        assertTrue(MallOrderApi.shipAsSeller(session.server, sent.getOid()));
        MallMyOrderListActivity list = Robolectric.buildActivity(MallMyOrderListActivity.class).setup().get();
        waitFor(() -> orderRows(list) == 2);
        AppSession.idle(1100); // the list keeps its refresh indicator up for a second
        assertFalse(list.findViewById(R.id.rl_empty_overlay).isShown());
        // each order's buttons say what they do: the unpaid one is paid or cancelled, the sent one tracked or confirmed
        shown(list.getWindow().getDecorView(), list.getString(R.string.my_order_oper_pay));
        shown(list.getWindow().getDecorView(), list.getString(R.string.my_order_oper_cancel));
        shown(list.getWindow().getDecorView(), list.getString(R.string.my_order_oper_confirm));
        shown(list.getWindow().getDecorView(), list.getString(R.string.check_logistic_btn_title)).performClick();
        assertEquals(MallLogisticsActivity.class.getName(), nextScreen(list).getComponent().getClassName());
        // The pay tab filters to the unpaid order, leaving one row whose manager list starts with
        // it.
        list.findViewById(R.id.ll_pay_container).performClick();
        waitFor(() -> orderRows(list) == 1);
        assertEquals(unpaid.getOid(), mgr.getMallOrderList().get(0).getOid());
        AppSession.idle(1100);
        list.findViewById(R.id.ll_will_send_container).performClick();
        // Waiting on both the row count and the id makes sure the will-send tab's data has
        // replaced the pay tab's single row, rather than reading the stale one.
        waitFor(() -> orderRows(list) == 1 && mgr.getMallOrderList().get(0).getOid().equals(sent.getOid()));

        android.widget.ListView rows = list.findViewById(R.id.lv_order_list);
        // Walks past the leading non-order items to the first order's index in mItems; adding the
        // ListView's header views gives the adapter position to click.
        int header = 0;
        while (list.mItems.get(header).type != 0) {
            header++;
        }
        rows.performItemClick(null, header + rows.getHeaderViewsCount(), 0);
        Intent detail = nextScreen(list);
        assertEquals(MallOrderDetailListActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sent.getOid().longValue(), detail.getLongExtra("id", 0));

        // with 21 orders my orders lists 20 and its "more" row; scrolled to the end it lists the oldest, the row gone
        for (int i = 0; i < 19; i++) {
            placeOrder(session, 1);
        }
        MallMyOrderListActivity all = Robolectric.buildActivity(MallMyOrderListActivity.class).setup().get();
        waitFor(() -> orderRows(all) == 20);
        android.widget.ListView allRows = all.findViewById(R.id.lv_order_list);
        // A layout 1280 high gives the ListView its child views; after setSelection, a second
        // layout brings the last row into the children.
        MallCategoryTest.layout(all.getWindow().getDecorView(), 1280);
        allRows.setSelection(allRows.getCount() - 1);
        MallCategoryTest.layout(all.getWindow().getDecorView(), 1280); // the "more" row in view starts the next page
        View more = allRows.getChildAt(allRows.getChildCount() - 1);
        assertTrue(onScreen(all.getWindow().getDecorView(), more).getTag() instanceof com.dw.btime.shopping.view.Common.MoreItemHolder);
        waitFor(() -> orderRows(all) == 21);
        // Walks back from the end past non-order items to the last order row, which must be the
        // first order placed, the unpaid one.
        int oldest = all.mItems.size() - 1;
        while (all.mItems.get(oldest).type != 0) {
            oldest--;
        }
        assertEquals(unpaid.getOid().longValue(), ((com.dw.btime.shopping.mall.view.MallOrderCommonItem) all.mItems.get(oldest)).oid);
        allRows.setSelection(allRows.getCount() - 1);
        MallCategoryTest.layout(all.getWindow().getDecorView(), 1280);
        // Child index = mItems index + header views − first visible position; onScreen then
        // asserts that the row is fully visible at the bottom of the list.
        onScreen(all.getWindow().getDecorView(), allRows.getChildAt(oldest + allRows.getHeaderViewsCount() - allRows.getFirstVisiblePosition()));
        assertTrue(all.mItems.get(all.mItems.size() - 1).type != 3);
    }

    @Test
    public void payingAnOrderFromItsDetailEndsUnpaid() {
        MallAddress address = new MallAddress();
        address.setJsonData("{\"name\":\"Ann Lee\",\"phone\":\"13800138000\",\"address\":\"1 Elm Road\"}");
        // An address is saved before paying, as in the other pay flows.
        session.await("/mall/address/add", mgr.requestAddAddress(address));
        MallOrder order = placeOrder(session, 1);
        MallOrderDetailListActivity detail = openDetail(order.getOid());
        View pay = detail.findViewById(R.id.btn_pay);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        Intent result = nextScreen(detail);
        assertEquals(MallPayResultActivity.class.getName(), result.getComponent().getClassName());
        // The default passed is true, so a missing extra fails the assertion instead of passing by
        // accident.
        assertFalse(result.getBooleanExtra("mall_pay_result", true));

        MallPayResultActivity page = Robolectric.buildActivity(MallPayResultActivity.class, result).setup().get();
        AppSession.idle(500);
        assertEquals(View.VISIBLE, page.findViewById(R.id.failure_view).getVisibility());
        // the failed payment is tried again from its Pay now, still unpaid
        shown(page.getWindow().getDecorView(), page.getString(R.string.my_order_oper_pay)).performClick();
        AppSession.idle(500);
        assertFalse(page.findViewById(R.id.mall_to_my_order).isShown());
        // A server status of 0 after both attempts shows the order ends up in the same state it
        // had when it was placed.
        assertEquals(0, serverOrder(order.getOid()).getStatus().intValue());
    }

    @Test
    public void payingAnOrderCancelledMeanwhileShowsTheServerError() {
        MallAddress address = new MallAddress();
        address.setJsonData("{\"name\":\"Ann Lee\",\"phone\":\"13800138000\",\"address\":\"1 Elm Road\"}");
        session.await("/mall/address/add", mgr.requestAddAddress(address));
        MallOrder order = placeOrder(session, 1);
        MallOrderDetailListActivity detail = openDetail(order.getOid());
        ArrayList<String> oids = new ArrayList<String>();
        oids.add(String.valueOf(order.getOid()));
        // The cancel reaches the server after the detail has loaded, so the screen still offers
        // pay while the server refuses it.
        session.await("/v4/mall/orders/cancel", mgr.requestCancelOrder(oids));
        detail.findViewById(R.id.btn_pay).performClick();
        // String.valueOf turns a missing toast into "null", so the poll keeps waiting instead of
        // throwing.
        waitFor(() -> "nothing to pay".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void wapPayPageAsksAgainWhileTheTradeIsUnpaid() {
        MallOrder order = placeOrder(session, 1);
        MallTrade trade = new MallTrade();
        ArrayList<MallOrder> orders = new ArrayList<MallOrder>();
        orders.add(order);
        trade.setOrders(orders);
        MallTradeRes res = (MallTradeRes) session.await("/v4/mall/trade/add",
                mgr.requestAddTrade(trade, order.getOid(), false, false)).obj;
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MallPayWapAvtivity.class);
        intent.putExtra("webview_url", "https://checkout.example/alipay/wap/trade?x=1");
        intent.putExtra("id", res.getTrade().getTid());
        intent.putExtra("mall_order_id", order.getOid());
        MallPayWapAvtivity wap = Robolectric.buildActivity(MallPayWapAvtivity.class, intent).setup().get();
        // The finish action checks the trade; while it is unpaid, a dialog appears and the page
        // neither closes nor opens another screen.
        withText(wap.getWindow().getDecorView(), wap.getString(R.string.str_finish)).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(wap.isFinishing());
        assertNull(shadowOf(wap).getNextStartedActivity());
        // The dialog is answered before tearDown, so nothing is left showing.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void cancellingThenDeletingAnOrder() {
        MallOrder order = placeOrder(session, 1);
        MallOrderDetailListActivity detail = openDetail(order.getOid());
        // the title bar's button cancels the unpaid order, and says so
        android.widget.TextView cancel = (android.widget.TextView) detail.getWindow().getDecorView()
                .findViewWithTag(com.dw.btime.shopping.TitleBar.TOOL_NEXT);
        // On an unpaid order, the title bar's TOOL_NEXT view reads as cancel.
        assertEquals(detail.getString(R.string.my_order_oper_cancel), cancel.getText().toString());
        cancel.performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The comparison unboxes an Integer status, so a null status would throw rather than keep
        // polling.
        waitFor(() -> serverOrder(order.getOid()).getStatus() == 10);

        // A fresh detail is opened because the first one was built for the unpaid state.
        MallOrderDetailListActivity again = openDetail(order.getOid());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_delete).getVisibility());
        again.findViewById(R.id.btn_delete).performClick();
        // the dialog asks to delete; its OK button does not read "Cancel order"
        assertEquals(again.getString(R.string.str_ok), ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Deleting closes the detail, and after that the server returns no order for the id.
        waitFor(again::isFinishing);
        assertNull(serverOrder(order.getOid()));
    }

    @Test
    public void sentOrderShowsLogisticsAndIsConfirmedThenCommented() {
        MallOrder order = placeOrder(session, 1);
        MallOrderDetailListActivity unsent = openDetail(order.getOid());
        // Before shipping, the logistics button is GONE, not just hidden, so it takes no space.
        assertEquals(View.GONE, unsent.findViewById(R.id.btn_logistics).getVisibility());
        assertTrue(MallOrderApi.shipAsSeller(session.server, order.getOid()));

        MallOrderDetailListActivity detail = openDetail(order.getOid());
        // the detail gives the seller's service phone
        View screen = detail.getWindow().getDecorView();
        // A layout 4000 high gives the rows far down the detail their views, so their text can be
        // collected.
        MallCategoryTest.layout(screen, 4000);
        assertTrue(MallCouponTest.texts(screen).contains(detail.getString(R.string.mall_seller_phone, "400-800-1234")));
        detail.findViewById(R.id.btn_logistics).performClick();
        Intent track = nextScreen(detail);
        assertEquals(MallLogisticsActivity.class.getName(), track.getComponent().getClassName());
        // The tracking address is passed through as the webview_url extra, built from the order
        // id.
        assertEquals("https://track.example/orders/" + order.getOid(), track.getStringExtra("webview_url"));

        detail.findViewById(R.id.btn_confirm).performClick();
        // Confirming receipt opens no dialog here; polling waits until the server reports status
        // 5.
        waitFor(() -> serverOrder(order.getOid()).getStatus() == 5);
        MallOrderDetailListActivity received = openDetail(order.getOid());
        received.findViewById(R.id.btn_comment).performClick();
        Intent comment = nextScreen(received);
        assertEquals(MallCommentActivity.class.getName(), comment.getComponent().getClassName());

        MallCommentActivity page = Robolectric.buildActivity(MallCommentActivity.class, comment).setup().get();
        AppSession.idle(300);
        // the title bar tops the screen, and the review's field says what it takes
        assertEquals(0, onScreen(page.getWindow().getDecorView(), page.findViewById(R.id.title_bar)).getTop());
        assertEquals(page.getString(R.string.to_comment), onScreen(page.getWindow().getDecorView(),
                (android.widget.EditText) page.findViewById(R.id.et_order_comment_input)).getHint().toString());
        // a new review starts at five stars, lit side by side in one row, each at its own size, with the seek bar
        // at its right end under them at their width; dragged to two stars, only the first two stay lit
        View reviewScreen = page.getWindow().getDecorView();
        SeekBar rating = onScreen(reviewScreen, (SeekBar) page.findViewById(R.id.pb_order_comment_rating));
        assertEquals(100, rating.getMax());
        // Full progress, 100 of 100, lights all five stars; later, a progress of 25 leaves only
        // the first two lit.
        assertEquals(100, rating.getProgress());
        int[] stars = {R.id.iv_goal1, R.id.iv_goal2, R.id.iv_goal3, R.id.iv_goal4, R.id.iv_goal5};
        // The first star's colour at full rating is the lit colour that every star must share.
        int lit = MallItemDetailTest.colour(page.findViewById(stars[0]));
        // inOneRow checks the five stars sit left to right at one top and returns their bounding
        // box, which the seek bar is then measured against.
        int[] row = inOneRow(reviewScreen, reviewScreen, stars), at = new int[2];
        for (int id : stars) {
            assertEquals(lit, MallItemDetailTest.colour(page.findViewById(id)));
        }
        rating.getLocationInWindow(at);
        // The bar starts at the first star's left edge, ends at the last star's right edge, and
        // its top lies within the stars' vertical span.
        assertTrue(at[0] == row[0] && at[0] + rating.getWidth() == row[2] && at[1] >= row[1] && at[1] <= row[3]);
        rating.setProgress(25);
        for (int i = 0; i < stars.length; i++) {
            assertEquals(i < 2, lit == MallItemDetailTest.colour(page.findViewById(stars[i])));
        }
        // the count under the stars counts the review's characters as it is typed
        android.widget.TextView count = onScreen(reviewScreen, (android.widget.TextView) page.findViewById(R.id.tv_order_count));
        assertEquals("0/800 characters", count.getText().toString());
        ((android.widget.EditText) page.findViewById(R.id.et_order_comment_input)).setText("Smooth and tasty");
        // "Smooth and tasty" is 16 characters including spaces, and the count updates as soon as
        // setText runs.
        assertEquals("16/800 characters", count.getText().toString());
        page.findViewById(R.id.tv_tool).performClick();
        waitFor(page::isFinishing);
        // After submitting, the commented goods line on the server reads 1.
        MallGoods reviewed = serverOrder(order.getOid()).getGoodsList().get(0);
        assertEquals(1, reviewed.getCommented().intValue());
        // The goods' comment list returns rate 2, the two stars chosen with the seek bar.
        assertEquals(2, ((com.bravero.webser.mall.api.MallCommentRes) session.await("/mall/goods/comment/get",
                mgr.refrashGoodsComments(reviewed.getGid())).obj).getData().getRate().intValue());
    }

    /** The shown view that reads text, on the screen laid out at 720x4000 (there must be one). */
    static View shown(View screen, String text) {
        // The text is passed as the assertion message, so a failure names the text that was not
        // found.
        MallCategoryTest.layout(screen, 4000);
        View view = withText(screen, text);
        assertTrue(text, view != null && view.isShown() && view.getHeight() > 0);
        return view;
    }

    /** The shown view that reads text, with a size and inside the screen laid out at 720x1280. */
    static View onScreen(View screen, String text) {
        MallCategoryTest.layout(screen, 1280);
        View view = withText(screen, text);
        assertNotNull(text, view);
        return onScreen(screen, view);
    }

    /** The view, shown whole with a size inside the screen laid out at 720x1280 (no parent cuts it off). */
    static <T extends View> T onScreen(View screen, T view) {
        MallCategoryTest.layout(screen, 1280);
        // Visible, with a size, is required before the clipping walk below.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // seen starts as the view's own box and is moved into each ancestor's coordinates in turn;
        // intersect clips it at every level. For example, a 100-high view at top −30 in its parent
        // clips to 70, and the final height check then fails.
        android.graphics.Rect seen = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
        // The view must be a descendant of screen, because the walk stops only when it reaches
        // screen.
        for (View v = view; v != screen; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            // Adding the child's position and subtracting the parent's scroll turns the box into
            // the parent's coordinates.
            seen.offset(v.getLeft() - parent.getScrollX(), v.getTop() - parent.getScrollY());
            assertTrue(seen.intersect(0, 0, parent.getWidth(), parent.getHeight()));
        }
        // Only the height is compared at the end, so horizontal clipping passes as long as some
        // part still overlaps each parent.
        assertEquals(view.getHeight(), seen.height());
        return view;
    }

    /** The images with these ids under root stand side by side in one row on screen, each as wide as its image; the row's {left, top, right, bottom}. */
    static int[] inOneRow(View screen, View root, int... ids) {
        int[] at = new int[2], row = new int[4];
        for (int i = 0; i < ids.length; i++) {
            android.widget.ImageView image = onScreen(screen, (android.widget.ImageView) root.findViewById(ids[i]));
            image.getLocationInWindow(at);
            // Each image is as wide as its drawable's intrinsic width, so none of them is
            // stretched or squeezed.
            assertEquals(image.getDrawable().getIntrinsicWidth(), image.getWidth());
            if (i == 0) {
                row[0] = at[0];
                row[1] = at[1];
            } else {
                // Every later image shares the first one's top and starts at or after the previous
                // right edge, so the images neither wrap nor overlap.
                assertTrue(at[1] == row[1] && at[0] >= row[2]);
            }
            // The right and bottom edges come from the latest image, so the row ends where the
            // last image ends.
            row[2] = at[0] + image.getWidth();
            row[3] = at[1] + image.getHeight();
        }
        return row;
    }

    /**
     * Searches depth-first for the first TextView whose text matches; a view that is not VISIBLE
     * cuts off its whole subtree, and callers check isShown and size themselves.
     */
    private static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters only, so styled text with the same characters still
        // matches.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent nextScreen(Activity from) {
        Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so the array keeps
        // the one polled value for the caller.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static void waitFor(BooleanSupplier done) {
        boolean ok = done.getAsBoolean();
        // One check is made before any idle, then up to 200 more at 50 ms each (about 10 s of
        // session time), and the test fails if the condition never holds.
        for (int i = 0; i < 200 && !ok; i++) {
            AppSession.idle(50);
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }
}
