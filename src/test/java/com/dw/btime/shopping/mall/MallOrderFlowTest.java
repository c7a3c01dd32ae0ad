/*
 * Walks the cart and order screens through MallMgr and the session's server. Goods and addresses
 * are set up through the manager's requests, each awaited by its server path, and then the screens
 * are built and driven. The cart's checkout starts the confirmation screen, whose intent is built
 * into a second activity. That screen places an order that the manager keeps in its temporary
 * order list, and changing the address updates that order. The cart test asks the server for its
 * cart after each change, so the checks go by what the server holds and not by what the screen
 * shows. goodsRow and nextScreen let a test wait on the screen's list and on the next activity
 * started.
 */
package com.dw.btime.shopping.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallOrder;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.MyApplication;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.view.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The cart and orders (needs the server stand-in's MallOrderApi): goods put in the cart are listed
 * on the cart screen, its checkout (through the server's prepare for several goods) opens the
 * order confirmation, which places the order unpaid to the default address and takes the address
 * picked on the address list, and the placed order is listed on my orders. The cart's plus, minus
 * and delete change the goods on the server.
 */
@RunWith(AppTestRunner.class)
@Config(application = MyApplication.class)
public class MallOrderFlowTest {
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        // Signed in before anything is added, so the cart and addresses belong to this user.
        session.signIn("cart@example.com", "secret-9");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void cartCheckoutPlacesAnUnpaidOrderThatMyOrdersLists() {
        MallMgr mgr = session.engine.getMallMgr();
        MallGoods goods = new MallGoods();
        goods.setNumIId(1001L);
        goods.setModelId(100101L);
        goods.setNum(2);
        // Two pieces of model 100101 (the 225 g size), then one of 100102; each add reply must
        // carry arg1 0 to go on.
        assertEquals(0, session.await("/v4/mall/goods/add", mgr.requestAddGoodToCard(goods, false)).arg1);
        MallGoods other = new MallGoods();
        other.setNumIId(1001L);
        other.setModelId(100102L);
        other.setNum(1);
        assertEquals(0, session.await("/v4/mall/goods/add", mgr.requestAddGoodToCard(other, false)).arg1);

        addAddress(mgr, "Ann Lee");
        addAddress(mgr, "Bo Chen");
        // The address list is refreshed after both adds, so the manager holds them in order and
        // index 1 is the second address added.
        session.await("/mall/receiver/address/list/get", mgr.refreshAddresses());
        MallGoodsCardActivity cart = Robolectric.buildActivity(MallGoodsCardActivity.class).setup().get();
        // one title bar, the screen's own, that names the cart
        org.junit.Assert.assertNull(cart.getActionBar());
        assertEquals("Cart", ((com.dw.btime.shopping.TitleBar) cart.findViewById(R.id.title_bar)).getTitle());
        // the back button's word stands out from the white mall title bar
        android.widget.TextView back = (android.widget.TextView) cart.findViewById(R.id.back_tool_txt);
        // The back word may not be white: on the white bar it would not show.
        assertTrue(back.isShown() && back.getCurrentTextColor() != 0xffffffff);
        MallOrderJobsTest.waitFor(() -> goodsRow(cart.mItems) != null);
        MallGoodItem row = goodsRow(cart.mItems);
        // Goods just added start checked, so checkout takes them with no tap.
        assertTrue("new goods are chosen for checkout", row.isSelected);
        assertEquals(2, mgr.getGoodInCard(row.gid).getNum().intValue());
        // each goods row shows the price of one piece
        MallCategoryTest.layout(cart.getWindow().getDecorView(), 1280);
        assertTrue(MallCouponTest.texts(cart.getWindow().getDecorView()).contains("¥49.00"));
        assertTrue(MallCouponTest.texts(cart.getWindow().getDecorView()).contains("¥89.00"));
        // The screen shows no price of -0.01.
        assertFalse(MallCouponTest.texts(cart.getWindow().getDecorView()).contains("¥-0.01"));

        // "Select all" clears both goods, then takes them again; the checkout says it, with the count
        android.view.View cartScreen = cart.getWindow().getDecorView();
        android.view.View all = MallOrderJobsTest.onScreen(cartScreen, cart.getString(R.string.str_select_all));
        all.performClick();
        MallOrderJobsTest.onScreen(cartScreen, "Check out (0)");
        // Each click of Select all sends a check change; the test waits for it to finish before
        // the next click, so the two changes do not overlap.
        MallOrderJobsTest.waitFor(() -> !MallGoodsCardActivity.isCheckPending(cart));
        all.performClick();
        MallOrderJobsTest.waitFor(() -> !MallGoodsCardActivity.isCheckPending(cart));
        // After the two clicks both goods are chosen again, so the button counts 2.
        MallOrderJobsTest.onScreen(cartScreen, "Check out (2)").performClick();
        Intent confirm = nextScreen(cart);
        assertEquals(MallOrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());

        MallOrderConfirmActivity confirmPage = Robolectric.buildActivity(MallOrderConfirmActivity.class, confirm).setup().get();
        // The confirmation screen fills the manager's temporary order list once it has placed the
        // order.
        MallOrderJobsTest.waitFor(() -> mgr.getTempOrderList() != null && !mgr.getTempOrderList().isEmpty());
        MallOrder placed = mgr.getTempOrderList().get(0);
        // Status 0 is the unpaid state the flow expects.
        assertEquals(0, placed.getStatus().intValue());
        assertEquals(2, placed.getGoodsList().size());
        // 187.00, less the full rebate of 10.00 for orders of 99
        assertEquals(2 * 4900L + 8900L - 1000L, placed.getPayment().longValue());

        // the address picked on the address list becomes the order's receiver
        assertEquals("Ann Lee", placed.getReceiver().getName());
        android.view.View screen = confirmPage.getWindow().getDecorView();
        MallCategoryTest.layout(screen, 1280);
        assertTrue(MallCouponTest.texts(screen).contains("¥49.00"));
        assertFalse(MallCouponTest.texts(screen).contains("¥-0.01"));
        // the address is chosen by a tap on the address shown
        MallOrderJobsTest.shown(screen, "Ann Lee");
        assertTrue(MallCouponTest.texts(screen.findViewById(R.id.addr_layout)).contains("Ann Lee"));
        screen.findViewById(R.id.addr_layout).performClick();
        Intent list = nextScreen(confirmPage);
        assertEquals(MallAddressListActivity.class.getName(), list.getComponent().getClassName());
        // Feeds back the address list's result by hand: the id of the second address added, which
        // the screen then applies to the order.
        shadowOf(confirmPage).receiveResult(list, Activity.RESULT_OK,
                new Intent().putExtra("id", mgr.getAddresses().get(1).getId().longValue()));
        // The receiver changes on the manager's order once the screen has made its request.
        MallOrderJobsTest.waitFor(() -> "Bo Chen".equals(mgr.getTempOrderList().get(0).getReceiver().getName()));
        // pay says what it does; the server's stock warning leads back by its word
        MallOrderJobsTest.onScreen(screen, confirmPage.getString(R.string.my_order_oper_pay));
        // Shows the stock warning directly; its back button then finishes the confirmation screen.
        MallOrderConfirmActivity.showServerTip(confirmPage, "Only 1 left");
        android.widget.TextView leave = MallOrderJobsTest.onScreen(screen, (android.widget.TextView) screen.findViewById(R.id.no_stock_button));
        assertEquals(confirmPage.getString(R.string.str_back), leave.getText().toString());
        leave.performClick();
        assertTrue(confirmPage.isFinishing());

        MallMyOrderListActivity orders = Robolectric.buildActivity(MallMyOrderListActivity.class).setup().get();
        MallOrderJobsTest.waitFor(() -> mgr.getMallOrderList() != null && !mgr.getMallOrderList().isEmpty());
        // The newest order listed first is the one just placed, matched by order id.
        assertEquals(placed.getOid(), mgr.getMallOrderList().get(0).getOid());
        assertNotNull(orders.mItems);
    }

    @Test
    public void cartChangesThePiecesAndDeletesGoods() {
        MallMgr mgr = session.engine.getMallMgr();
        MallGoods goods = new MallGoods();
        goods.setNumIId(1001L);
        goods.setModelId(100101L);
        goods.setNum(1);
        session.await("/v4/mall/goods/add", mgr.requestAddGoodToCard(goods, false));
        MallGoodsCardActivity cart = Robolectric.buildActivity(MallGoodsCardActivity.class).setup().get();
        android.view.View screen = cart.getWindow().getDecorView();
        MallOrderJobsTest.waitFor(() -> goodsRow(cart.mItems) != null);
        // gid identifies this goods line in the server's cart for serverPieces.
        long gid = goodsRow(cart.mItems).gid;
        AppSession.idle(200);
        MallCategoryTest.layout(screen, 1280);
        // minus, plus and delete show their shapes, minus and plus told apart by colour
        for (int id : new int[] {R.id.iv_minus, R.id.iv_plus, R.id.iv_delete}) {
            assertTrue(screen.findViewById(id).isShown() && ((android.widget.ImageView) screen.findViewById(id)).getDrawable() != null);
        }
        org.junit.Assert.assertNotEquals(MallItemDetailTest.colour(screen.findViewById(R.id.iv_minus)), MallItemDetailTest.colour(screen.findViewById(R.id.iv_plus)));

        // One piece is the floor: minus at 1 sends nothing that lowers it, so after a short idle
        // the server still holds 1.
        screen.findViewById(R.id.iv_minus).performClick();
        AppSession.idle(200);
        assertEquals("one piece is the least", 1, serverPieces(mgr, gid));
        screen.findViewById(R.id.iv_plus).performClick();
        // Plus raises it to 2 on the server; the server is polled until it answers.
        MallOrderJobsTest.waitFor(() -> serverPieces(mgr, gid) == 2);

        screen.findViewById(R.id.iv_delete).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // serverPieces gives 0 once the goods line has left the server's cart.
        MallOrderJobsTest.waitFor(() -> serverPieces(mgr, gid) == 0);
        // the emptied cart's button says where it leads, and leaves the cart
        MallOrderJobsTest.waitFor(() -> screen.findViewById(R.id.goshopping_btn).isShown());
        // The go-shopping button finishes the emptied cart screen.
        MallItemDetailTest.click(screen, cart.getString(R.string.str_mallb_go_shopping));
        assertTrue(cart.isFinishing());
    }

    /** Pieces of the goods in the server's cart (0 when it is not there). */
    private int serverPieces(MallMgr mgr, long gid) {
        // Fetches the cart again from the server each time, so polling callers see fresh counts.
        com.bravero.webser.mall.api.sale.SaleCartRes res = (com.bravero.webser.mall.api.sale.SaleCartRes)
                session.await("/v4/mall/goods/list/get", mgr.refreshGoodsInCard()).obj;
        // The reply nests goods by seller, then by rebate group; all levels are searched for the
        // gid.
        for (com.bravero.webser.mall.api.sale.SaleSellerGoods seller : res.getSellerGoodsList()) {
            for (com.bravero.webser.mall.api.sale.SaleRebateGoods group : seller.getRebateGoodsList()) {
                for (MallGoods g : group.getGoodsList()) {
                    if (g.getGid() == gid) {
                        return g.getNum();
                    }
                }
            }
        }
        return 0;
    }

    private void addAddress(MallMgr mgr, String name) {
        com.bravero.webser.mall.api.MallAddress address = new com.bravero.webser.mall.api.MallAddress();
        // The name is put into the JSON unescaped, so it must hold no quote or backslash.
        address.setJsonData("{\"name\":\"" + name + "\",\"phone\":\"13800138000\",\"address\":\"1 Elm Road\"}");
        session.await("/mall/address/add", mgr.requestAddAddress(address));
    }

    /**
     * First goods row in the screen's item list, skipping rows of other kinds; null while the list
     * is unset or holds no goods.
     */
    private static MallGoodItem goodsRow(List<Common.Item> items) {
        if (items != null) {
            for (Common.Item item : items) {
                if (item instanceof MallGoodItem) {
                    return (MallGoodItem) item;
                }
            }
        }
        return null;
    }

    private static Intent nextScreen(Activity from) {
        Intent[] next = new Intent[1];
        // The lambda writes into an array slot, as it cannot assign a local. Each started intent
        // is taken once, so it is kept here when the wait ends.
        MallOrderJobsTest.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
