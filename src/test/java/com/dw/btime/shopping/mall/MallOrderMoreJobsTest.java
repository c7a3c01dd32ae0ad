/*
 * Covers two side flows of orders under Robolectric with a signed-in session: giving the buyer's
 * ID card for goods from abroad before paying, and choosing goods to send back from a sent order.
 * Both reuse MallOrderJobsTest's helpers for polling, placing orders and on-screen checks, along
 * with MallCategoryTest's layout. The card flow goes from an item's detail screen through the cart
 * and the confirmation to the card form, then hands the form's result back to the confirmation
 * with receiveResult. The return flow drives the selection list and then the reason form, and
 * checks the return the server records.
 */
package com.dw.btime.shopping.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrdersRes;
import com.bravero.webser.mall.api.MallRejectRes;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.server.MallOrderApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The order screens' side jobs with the server stand-in's MallOrderApi: the buyer's ID card and sending goods back. */
@RunWith(AppTestRunner.class)
public class MallOrderMoreJobsTest {
    /**
     * Started in setUp and stopped in tearDown for each test.
     */
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        session.signIn("more@example.com", "secret-9");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Fills both fields, presses the title bar's save action found by its tag, then idles so the
     * toast or finish that results can be observed.
     */
    private static void save(Activity page, String name, String number) {
        ((EditText) page.findViewById(R.id.name_txt)).setText(name);
        ((EditText) page.findViewById(R.id.id_number_txt)).setText(number);
        page.getWindow().getDecorView().findViewWithTag(TitleBar.TOOL_SAVE).performClick();
        AppSession.idle(300);
    }

    @Test
    public void idCardIsCheckedThenSaved() {
        // goods from abroad (the wipes, item 1005; their one pack size comes chosen) put in the cart from their detail screen
        MallMgr mgr = session.engine.getMallMgr();
        com.bravero.webser.mall.api.MallAddress address = new com.bravero.webser.mall.api.MallAddress();
        address.setJsonData("{\"name\":\"Ann Lee\",\"phone\":\"13800138000\",\"address\":\"1 Elm Road\"}");
        session.await("/mall/address/add", mgr.requestAddAddress(address));
        Intent item = new Intent(RuntimeEnvironment.getApplication(), MallMommyBuyItemDetailActivity.class);
        item.putExtra("mall_numiid", 1005L);
        MallMommyBuyItemDetailActivity detail = Robolectric.buildActivity(MallMommyBuyItemDetailActivity.class, item).setup().get();
        // (the list jumps to the recommended items as it loads: laid out on a whole screen, the title shows above them)
        MallOrderJobsTest.waitFor(() -> {
            MallCategoryTest.layout(detail.getWindow().getDecorView(), 1280);
            return MallCouponTest.texts(detail.getWindow().getDecorView()).contains("Imported baby wipes, 6 packs");
        });
        // tv_btn3 opens the choice panel, and the pause lets it build before its OK adds the goods
        // to the cart.
        detail.findViewById(R.id.tv_btn3).performClick();
        AppSession.idle(1000);
        detail.findViewById(R.id.sku_ok_btn).performClick();
        MallItemDetailTest.waitForToast(detail.getString(R.string.str_item_detail_add_cart_success));

        // their order asks for the buyer's ID card under the rule of goods from abroad
        MallGoodsCardActivity cart = Robolectric.buildActivity(MallGoodsCardActivity.class).setup().get();
        // The cart's items must load before its button can move them on to the confirmation.
        MallOrderJobsTest.waitFor(() -> cart.mItems != null && cart.mItems.size() > 0);
        cart.findViewById(R.id.goodsels_text).performClick();
        Intent[] next = new Intent[1];
        MallOrderJobsTest.waitFor(() -> (next[0] = shadowOf(cart).getNextStartedActivity()) != null);
        // The confirmation is built by hand from the intent the cart recorded, since Robolectric
        // records started activities without launching them.
        MallOrderConfirmActivity confirm = Robolectric.buildActivity(MallOrderConfirmActivity.class, next[0]).setup().get();
        MallOrderJobsTest.waitFor(() -> idCardRow(confirm) != null);
        assertTrue(idCardRow(confirm).isShown());
        // paying before the card is given is refused (14060): no pay result opens, a dialog asks for the card
        long oid = mgr.getTempOrderList().get(0).getOid();
        MallOrderJobsTest.onScreen(confirm.getWindow().getDecorView(), confirm.getString(R.string.my_order_oper_pay)).performClick();
        String asks = confirm.getString(R.string.idcard_msg_create);
        // The wait needs a dialog to exist, to be showing, and to carry the ask-for-card message;
        // String.valueOf keeps a null message from throwing.
        MallOrderJobsTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && asks.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // its OK opens the ID card form
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.idle(100);
        Intent intent = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MallIDCardActivity.class.getName(), intent.getComponent().getClassName());
        MallIDCardActivity page = Robolectric.buildActivity(MallIDCardActivity.class, intent).setup().get();
        MallOrderJobsTest.onScreen(page.getWindow().getDecorView(), page.findViewById(R.id.rule_txt));
        assertEquals(page.getString(R.string.str_mall_name_toast), ((EditText) page.findViewById(R.id.name_txt)).getHint().toString());
        assertEquals(page.getString(R.string.str_mall_input_id_number), ((EditText) page.findViewById(R.id.id_number_txt)).getHint().toString());
        // where photos are asked for, the rule and both photo slots show, and each slot offers the photo sources
        MallIDCardActivity photos = Robolectric.buildActivity(MallIDCardActivity.class,
                new Intent(intent).putExtra("mall_id_card_type", 2)).setup().get();
        MallOrderJobsTest.onScreen(photos.getWindow().getDecorView(), photos.findViewById(R.id.rule_txt));
        for (int slot : new int[] {R.id.front_iv, R.id.reverse_iv}) {
            // Each slot opens a list dialog, which is cancelled before the next slot so that
            // getLatestAlertDialog returns the new dialog.
            MallOrderJobsTest.onScreen(photos.getWindow().getDecorView(), photos.findViewById(slot)).performClick();
            AlertDialog sources = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(sources.isShowing() && java.util.Arrays.asList(shadowOf(sources).getItems()).contains(photos.getString(R.string.str_choose)));
            sources.cancel();
            AppSession.idle(100);
        }
        // An empty name is refused first, then a number that is too short; neither save closes the
        // page.
        save(page, "", "110101199001011234");
        assertEquals(page.getString(R.string.str_mall_name_toast), ShadowToast.getTextOfLatestToast());
        save(page, "Ann Lee", "1101");
        assertEquals(page.getString(R.string.str_mall_id_card_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        save(page, "Ann Lee", "110101199001011234");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        String json = shadowOf(page).getResultIntent().getStringExtra("filedate");
        // The result's filedate JSON carries the name but not the number exactly as it was typed.
        assertTrue(json, json.contains("\"name\":\"Ann Lee\"") && !json.contains("110101199001011234"));
        // the order now carries the card, and paying again opens the pay result
        MallOrdersRes order = (MallOrdersRes) session.await("/v4/mall/orders/detail/get",
                mgr.refreshOrderDetail("[" + oid + "]")).obj;
        assertEquals("Ann Lee", order.getIdcard().getName());
        // The form's result is handed to the confirmation by hand, as if the form had returned, so
        // its card row now shows the name.
        shadowOf(confirm).receiveResult(intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertTrue(MallCouponTest.texts(idCardRow(confirm)).contains("Ann Lee"));
        MallOrderJobsTest.onScreen(confirm.getWindow().getDecorView(), confirm.getString(R.string.my_order_oper_pay)).performClick();
        Intent[] result = new Intent[1];
        MallOrderJobsTest.waitFor(() -> (result[0] = shadowOf(confirm).getNextStartedActivity()) != null);
        assertEquals(MallPayResultActivity.class.getName(), result[0].getComponent().getClassName());
    }

    /** The ID card row of the order confirmation, once it is laid out. */
    private static android.view.View idCardRow(MallOrderConfirmActivity confirm) {
        // Lays out first so the ListView has child views; returns null until the items load, or
        // while no item is of type 6.
        android.view.View screen = confirm.getWindow().getDecorView();
        MallCategoryTest.layout(screen, 1280);
        android.widget.ListView list = (android.widget.ListView) confirm.findViewById(R.id.lv_list);
        for (int i = 0; confirm.mItems != null && i < confirm.mItems.size(); i++) {
            if (((com.dw.btime.shopping.view.Common.Item) confirm.mItems.get(i)).type == 6) {
                // Converts the item index to a child index by adding header views and subtracting
                // the first visible position; a row that is off screen gives null from getChildAt.
                return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
            }
        }
        return null;
    }

    /** Places one order of two pieces of item 1001 through the cart and has the seller send it. */
    private MallOrder sentOrder() {
        // Two pieces let the return form step the count down to 1 and back up to 2.
        MallOrder placed = MallOrderJobsTest.placeOrder(session, 2);
        assertTrue(MallOrderApi.shipAsSeller(session.server, placed.getOid()));
        return placed;
    }

    @Test
    public void goodsAreSelectedAndSentBack() {
        MallMgr mgr = session.engine.getMallMgr();
        MallOrder order = sentOrder();
        // the order's detail screen, which opens this one, has the order loaded
        session.await("/v4/mall/orders/detail/get", mgr.refreshOrderDetail("[" + order.getOid() + "]"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallRejectGoodListActivity.class);
        // The cast unboxes the id, so a primitive long extra is stored.
        intent.putExtra("mall_order_id", (long) order.getOid());
        MallRejectGoodListActivity list = Robolectric.buildActivity(MallRejectGoodListActivity.class, intent).setup().get();
        AppSession.idle(500);
        // Pressing next with nothing selected is refused with a toast.
        list.getWindow().getDecorView().findViewWithTag(TitleBar.TOOL_NEXT).performClick();
        AppSession.idle(100);
        assertEquals(list.getString(R.string.str_rejectgood_itemtip), ShadowToast.getTextOfLatestToast());
        // Select all says so, and once tapped shows the ticked box
        android.widget.TextView all = list.findViewById(R.id.select_all_btn);
        assertEquals(all, MallOrderJobsTest.shown(list.getWindow().getDecorView(), list.getString(R.string.str_select_all)));
        all.performClick();
        // getCreatedFromResId shows which drawable resource the left compound drawable was made
        // from, here the ticked box.
        assertEquals(R.drawable.ic_mall_addr_default_sel, shadowOf(all.getCompoundDrawables()[0]).getCreatedFromResId());
        // the two pieces are stepped down and up by their shapes
        android.widget.ImageView minus = list.findViewById(R.id.iv_minus);
        android.widget.ImageView plus = list.findViewById(R.id.iv_plus);
        assertTrue(minus.isShown() && minus.getDrawable() != null && plus.isShown() && plus.getDrawable() != null);
        // Starting from the order's two pieces, minus goes to 1 and plus returns to 2, so both
        // directions are checked.
        minus.performClick();
        assertEquals("1", ((android.widget.TextView) list.findViewById(R.id.tv_num)).getText().toString());
        plus.performClick();
        assertEquals("2", ((android.widget.TextView) list.findViewById(R.id.tv_num)).getText().toString());
        list.getWindow().getDecorView().findViewWithTag(TitleBar.TOOL_NEXT).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        MallReturnGoodsActivity back = Robolectric.buildActivity(MallReturnGoodsActivity.class, next).setup().get();
        AppSession.idle(500);
        // the reason and the description say what they take
        assertEquals(back.getString(R.string.str_mall_reject_empty_reason), MallOrderJobsTest.onScreen(back.getWindow().getDecorView(),
                (EditText) back.findViewById(R.id.remark_edit)).getHint().toString());
        assertEquals(back.getString(R.string.str_mall_reject_empty_desc), MallOrderJobsTest.onScreen(back.getWindow().getDecorView(),
                (EditText) back.findViewById(R.id.reason_input_edit)).getHint().toString());
        // the reason is chosen from the row that says so
        android.view.View reason = back.findViewById(R.id.reason_layout);
        assertEquals(reason, MallOrderJobsTest.shown(back.getWindow().getDecorView(), back.getString(R.string.mall_select_return_reason)).getParent());
        reason.performClick();
        // Picking the first reason fills remark_edit, the field whose hint asks for the reason.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(((EditText) back.findViewById(R.id.remark_edit)).getText().length() > 0);
        ((EditText) back.findViewById(R.id.reason_input_edit)).setText("The lid is cracked");
        // Confirming submits the return and closes the form; the server then lists the return's
        // first entry with status 1.
        back.getWindow().getDecorView().findViewWithTag(TitleBar.TOOL_CONFIRM).performClick();
        AppSession.idle(500);
        assertTrue(back.isFinishing());
        MallRejectRes res = (MallRejectRes) session.await("/mall/order/reject/get",
                mgr.requestOrderRejectGoods(order.getOid())).obj;
        assertEquals(1, (int) res.getReject().getList().get(0).getStatus());
        // the panel that shows a checked return in place of the goods names its two fields too
        MallRejectGoodListActivity.inflateReasonPanelFrom(list);
        MallRejectGoodListActivity.setListVisibleFrom(list, false);
        MallRejectGoodListActivity.setReasonPanelVisibleFrom(list, true);
        assertEquals(list.getString(R.string.str_mall_reject_empty_reason), MallOrderJobsTest.onScreen(list.getWindow().getDecorView(),
                (EditText) list.findViewById(R.id.remark_edit)).getHint().toString());
        assertEquals(list.getString(R.string.str_mall_reject_empty_desc), MallOrderJobsTest.onScreen(list.getWindow().getDecorView(),
                (EditText) list.findViewById(R.id.reason_input_edit)).getHint().toString());
    }
}
