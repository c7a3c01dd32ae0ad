/*
 * Robolectric tests that drive the mall's receiver-address screens and its after-sale screens,
 * then check both what the screens show and what the session's server holds afterwards. Each test
 * gets its own signed-in AppSession from setUp, and tearDown stops it, so addresses, orders and
 * applications start empty every time. The after-sale tests first call receivedGoods, because an
 * application needs an order that has been shipped and confirmed. After that they either fill the
 * forms or add the application straight through MallMgr, and read the result back with
 * afterSaleStatus. Waiting, finding views and layout go through helpers in MallOrderJobsTest,
 * MallCategoryTest and MallItemDetailTest.
 */
package com.dw.btime.shopping.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.mall.api.Location;
import com.bravero.webser.mall.api.MallAddress;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.afterSale.AfterSaleApply;
import com.bravero.webser.mall.api.afterSale.AfterSaleInfoRes;
import com.bravero.webser.mall.api.sale.ISale;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.MyApplication;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.server.MallOrderApi;
import com.dw.btime.shopping.timeline.TimelineFixture;
import com.dw.btime.shopping.util.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Receiver addresses (create, edit, pick from the list) and after-sale on received goods (apply,
 * progress, withdraw) with the server stand-in's MallOrderApi.
 */
@RunWith(AppTestRunner.class)
@Config(application = MyApplication.class)
public class MallAddressAfterSaleTest {
    /**
     * Gives access to both the engine and the server for one test; setUp replaces it before every
     * test.
     */
    private AppSession session;
    private MallMgr mgr;

    @Before
    public void setUp() throws Exception {
        // The session has to be started before signIn, and the mall manager is taken only after
        // sign-in, from that session's engine.
        session = AppSession.start();
        session.signIn("aftersale@example.com", "secret-9");
        mgr = session.engine.getMallMgr();
    }

    @After
    public void tearDown() {
        // JUnit runs this even after a failed assertion, so each session a test started is always
        // stopped.
        session.stop();
    }

    /**
     * Asks the manager to refresh, then blocks until the address-list path answers, so the list
     * returned reflects the server rather than an earlier copy. The empty check below calls it
     * twice, and each call is a separate round trip.
     */
    private List<MallAddress> serverAddresses() {
        session.await("/mall/receiver/address/list/get", mgr.refreshAddresses());
        return mgr.getAddresses();
    }

    /**
     * An id of zero or below opens a blank new-address form; a positive id is passed as the "id"
     * extra so that saved address is edited. Zip and street are fixed values. The page is returned
     * right after Save is tapped, without waiting, so callers wait on isFinishing or read a toast
     * themselves.
     */
    private MallCreateAddressActivity fillAddress(long id, String name, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallCreateAddressActivity.class);
        if (id > 0) {
            intent.putExtra("id", id);
        }
        MallCreateAddressActivity page = Robolectric.buildActivity(MallCreateAddressActivity.class, intent).setup().get();
        // Lets the form's startup work run before the fields are overwritten with the test's
        // values.
        AppSession.idle(200);
        ((EditText) page.findViewById(R.id.et_name)).setText(name);
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) page.findViewById(R.id.et_zip)).setText("100000");
        // The region picker opened here is confirmed with its preset choice; the Location check
        // later expects that choice's city, "Beijing City".
        page.findViewById(R.id.tv_address_ei).performClick();
        AppSession.idle(100);
        MallOrderJobsTest.shown(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                page.getString(R.string.str_confirm)).performClick();
        AppSession.idle(100);
        ((EditText) page.findViewById(R.id.et_address)).setText("1 Elm Road");
        // Save is looked up by its title-bar tag, not by its text.
        page.getWindow().getDecorView().findViewWithTag(TitleBar.TOOL_SAVE).performClick();
        return page;
    }

    @Test
    public void addressesAreCreatedEditedAndPicked() {
        // an order confirmed with no address: its address row asks for one, and a tap on it opens the empty new-address form
        MallGoods goods = new MallGoods();
        // One piece of item 1001, model 100101, goes into the cart so that the cart's checkout has
        // something to confirm.
        goods.setNumIId(1001L);
        goods.setModelId(100101L);
        goods.setNum(1);
        session.await("/v4/mall/goods/add", mgr.requestAddGoodToCard(goods, false));
        MallGoodsCardActivity cart = Robolectric.buildActivity(MallGoodsCardActivity.class).setup().get();
        // Checkout is tapped only after the cart's items have loaded.
        MallOrderJobsTest.waitFor(() -> cart.mItems != null && !cart.mItems.isEmpty());
        cart.findViewById(R.id.goodsels_text).performClick();
        MallOrderJobsTest.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        // Robolectric only records started intents, so the confirm screen is built by hand from
        // the cart's recorded intent.
        MallOrderConfirmActivity confirm = Robolectric.buildActivity(MallOrderConfirmActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        View order = confirm.getWindow().getDecorView();
        // A non-empty temporary order list shows that the confirm screen's order data has arrived;
        // only then is the empty-address row checked.
        MallOrderJobsTest.waitFor(() -> mgr.getTempOrderList() != null && !mgr.getTempOrderList().isEmpty());
        MallOrderJobsTest.shown(order, confirm.getString(R.string.str_mall_addr_empty));
        MallItemDetailTest.click(order, confirm.getString(R.string.str_mall_addr_empty));
        // getNextStartedActivity consumes the intent. It is kept as create so that the later
        // receiveResult answers this same request.
        Intent create = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MallCreateAddressActivity.class.getName(), create.getComponent().getClassName());
        MallCreateAddressActivity form = Robolectric.buildActivity(MallCreateAddressActivity.class, create).setup().get();
        MallCategoryTest.layout(form.getWindow().getDecorView(), 1280);
        for (int id : new int[] {R.id.et_name, R.id.et_phone, R.id.et_zip, R.id.et_address}) {
            EditText field = form.findViewById(id);
            // Each field must be visible, empty and carry a hint that says what it takes.
            assertTrue(field.isShown() && field.getText().length() == 0 && !android.text.TextUtils.isEmpty(field.getHint()));
        }

        // A two-digit phone number is refused with a toast, and the server must still hold no
        // address.
        MallCreateAddressActivity bad = fillAddress(0, "Ann Lee", "12");
        AppSession.idle(200);
        assertEquals(bad.getString(R.string.str_sms_phone_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(serverAddresses() == null || serverAddresses().isEmpty());
        // with none saved, the address list says there is nothing, inside the screen, its waiting view a spinner
        org.robolectric.android.controller.ActivityController<MallAddressListActivity> empty =
                Robolectric.buildActivity(MallAddressListActivity.class).setup();
        MallAddressListActivity none = empty.get();
        // The waiting view is checked right after setup, before the empty reply can arrive.
        assertTrue(none.findViewById(R.id.mall_loading_view) instanceof android.widget.ProgressBar);
        MallOrderJobsTest.waitFor(() -> none.findViewById(R.id.empty_view).isShown());
        MallOrderJobsTest.onScreen(none.getWindow().getDecorView(), none.getString(R.string.str_util_empty));
        // This list screen is taken through its full lifecycle so it is gone before the next
        // screens are built.
        empty.pause().stop().destroy();

        // With a valid phone the form closes itself after saving; the wait ends when it is
        // finishing.
        MallOrderJobsTest.waitFor(fillAddress(0, "Ann Lee", "13800138000")::isFinishing);
        // back on the order, the row shows the new address in place of its word
        shadowOf(confirm).receiveResult(create, Activity.RESULT_OK, null);
        MallOrderJobsTest.waitFor(() -> mgr.getTempOrderList().get(0).getReceiver() != null);
        AppSession.idle(200);
        MallOrderJobsTest.shown(order, "Ann Lee");
        MallOrderJobsTest.shown(order, "13800138000");
        assertTrue(order.findViewById(R.id.address_tv).isShown()
                && ((TextView) order.findViewById(R.id.address_tv)).getText().toString().endsWith("1 Elm Road"));
        assertFalse(order.findViewById(R.id.address_empty_tv).isShown());
        MallOrderJobsTest.waitFor(fillAddress(0, "Bo Chen", "13900139000")::isFinishing);
        List<MallAddress> saved = serverAddresses();
        // The rest of the test relies on the server list keeping Ann Lee first and Bo Chen second.
        assertEquals(2, saved.size());
        MallAddress first = saved.get(0);
        // The address details travel as JSON in getJsonData and are parsed here into a Location.
        Location where = GsonUtil.createGson().fromJson(first.getJsonData(), Location.class);
        assertEquals("Ann Lee", where.getName());
        assertEquals("Beijing City", where.getCity());

        // Passing first's id makes the form edit that address, so index 0 carries the new name
        // rather than a third address being added.
        MallOrderJobsTest.waitFor(fillAddress(first.getId(), "Ann Lee-Wong", "13800138000")::isFinishing);
        assertEquals("Ann Lee-Wong", GsonUtil.createGson().fromJson(serverAddresses().get(0).getJsonData(), Location.class).getName());

        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MallAddressListActivity.class);
        // is_temp_order opens the list in picking mode. Tapping a row and going back returns that
        // row's id, as the last assertions check.
        pick.putExtra("is_temp_order", true);
        MallAddressListActivity list = Robolectric.buildActivity(MallAddressListActivity.class, pick).setup().get();
        ListView rows = list.findViewById(R.id.lv_mall_addr_list);
        // The wait asks for at least two rows, since a header-wrapping adapter may count more than
        // the addresses.
        MallOrderJobsTest.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);
        assertFalse(list.findViewById(R.id.empty_view).isShown());
        // the default address's marker and the other's differ in colour, and both say what they mark
        MallCategoryTest.layout(list.getWindow().getDecorView(), 4000);
        java.util.Set<Integer> marks = new java.util.HashSet<Integer>();
        for (int i = 0; i < 2; i++) {
            // Child indices are offset by the header count, so i = 0 and 1 are the two addresses.
            TextView mark = rows.getChildAt(rows.getHeaderViewsCount() + i).findViewById(R.id.tv_btn_default);
            assertTrue(mark.isShown() && list.getString(R.string.str_mall_addr_default).contentEquals(mark.getText()));
            // Each marker's left compound drawable is a GradientDrawable. Its colours go into a
            // set, and two entries mean the two markers are drawn in different colours.
            marks.add(((android.graphics.drawable.GradientDrawable) mark.getCompoundDrawables()[0]).getColor().getDefaultColor());
        }
        assertEquals(2, marks.size());
        // each address says it is edited or deleted; Edit opens it
        MallOrderJobsTest.shown(list.getWindow().getDecorView(), list.getString(R.string.str_delete));
        MallOrderJobsTest.shown(list.getWindow().getDecorView(), list.getString(R.string.str_mall_edit_mode)).performClick();
        // The first Edit found belongs to the first row, so the started intent must carry Ann
        // Lee's id.
        assertEquals(first.getId().longValue(), shadowOf(list).getNextStartedActivity().getLongExtra("id", 0));
        // Selects the second address row (header count + 1), Bo Chen's. Going back then finishes
        // the list with RESULT_OK and that id.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
        AppSession.idle(200);
        list.getWindow().getDecorView().findViewWithTag(TitleBar.TOOL_BACK).performClick();
        AppSession.idle(200);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(saved.get(1).getId().longValue(), shadowOf(list).getResultIntent().getLongExtra("id", 0));
    }

    /** A received order of one piece of item 1001 (49.00). */
    private MallGoods receivedGoods(long[] oid) {
        // The order id comes back through the one-slot array, while the goods come back as the
        // return value. Shipping as the seller and then confirming receipt must happen in this
        // order before any after-sale can be asked for.
        MallOrder placed = MallOrderJobsTest.placeOrder(session, 1);
        oid[0] = placed.getOid();
        assertTrue(MallOrderApi.shipAsSeller(session.server, oid[0]));
        session.await("/v4/mall/order/confirm", mgr.requestConfirmOrder(oid[0], true));
        return placed.getGoodsList().get(0);
    }

    /**
     * Fetches the after-sale info for one goods id and returns its apply status, which the tests
     * compare with ISale constants.
     */
    private int afterSaleStatus(long gid) {
        AfterSaleInfoRes res = (AfterSaleInfoRes) session.await("/v4/mall/afterSale/apply/info/get",
                mgr.requestAfterSaleInfo(gid)).obj;
        return res.getApplyStatus();
    }

    @Test
    public void afterSaleIsAppliedForFollowedAndWithdrawn() {
        long[] oid = new long[1];
        MallGoods goods = receivedGoods(oid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallApplyReturnActivity.class);
        // from_edit false opens the form for a new application rather than for changing one.
        intent.putExtra("mall_goods_id", goods.getGid());
        intent.putExtra("from_edit", false);
        intent.putExtra("mall_order_id", oid[0]);
        MallApplyReturnActivity apply = Robolectric.buildActivity(MallApplyReturnActivity.class, intent).setup().get();
        // the form waits for its data with a spinner, gone once the data is in
        assertTrue(apply.findViewById(R.id.content_view) instanceof android.widget.ProgressBar);
        AppSession.idle(500);
        // nothing uploads yet; the item's title, properties, price and count stand one under another
        submitEndsForm(apply, R.id.start_submit_area, R.id.edit_count, R.id.edit_amount, R.id.edit_description);
        assertTrue(!apply.findViewById(R.id.loading).isShown() && !apply.findViewById(R.id.content_view).isShown());
        int[] item = {R.id.title, R.id.tag, R.id.pay_tv, R.id.num_tv};
        // Starts at 1 so that each view is compared with the one above it, which proves a
        // top-to-bottom stack.
        for (int i = 1; i < item.length; i++) {
            assertTrue(apply.findViewById(item[i]).getTop() >= apply.findViewById(item[i - 1]).getBottom());
        }
        ((EditText) apply.findViewById(R.id.edit_count)).setText("1");
        ((EditText) apply.findViewById(R.id.edit_amount)).setText("60.00");
        ((EditText) apply.findViewById(R.id.edit_description)).setText("The seal was broken");
        // the return policy, the reason and the submit say what they do
        MallOrderJobsTest.shown(apply.getWindow().getDecorView(), apply.getString(R.string.str_label_help)).performClick();
        assertEquals(com.dw.btime.shopping.Help.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        MallOrderJobsTest.shown(apply.getWindow().getDecorView(), apply.getString(R.string.mall_select_return_reason)).performClick();
        MallOrderJobsTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Picks the second reason in the reason dialog.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppSession.idle(100);
        MallOrderJobsTest.shown(apply.getWindow().getDecorView(), apply.getString(R.string.str_mall_apply_submit)).performClick();
        AppSession.idle(200);
        // 60.00 is more than the item's 49.00 price, so submitting is refused with this toast and
        // the form stays open.
        assertEquals("a refund over the price is refused", apply.getString(R.string.mall_error_tip_msg_2),
                ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.edit_amount)).setText("2.10");
        MallOrderJobsTest.shown(apply.getWindow().getDecorView(), apply.getString(R.string.str_mall_apply_submit)).performClick();
        MallOrderJobsTest.waitFor(apply::isFinishing);
        assertEquals(ISale.AFTER_SALE_GOODS_AUDIT, afterSaleStatus(goods.getGid()));
        // the refund asked for is the one entered, to the cent
        AfterSaleInfoRes asked = (AfterSaleInfoRes) session.await("/v4/mall/afterSale/apply/info/get",
                mgr.requestAfterSaleInfo(goods.getGid())).obj;
        // The entered 2.10 is stored in cents: 2.10 × 100 = 210, in the same unit as the 4900 for
        // 49.00 used in the shipping test.
        assertEquals(210L, asked.getAfterSaleAppy().getRefundAmount().longValue());

        Intent progress = new Intent(RuntimeEnvironment.getApplication(), MallApplySaleActivity.class);
        progress.putExtra("mall_goods_id", goods.getGid());
        progress.putExtra("mall_order_id", oid[0]);
        MallApplySaleActivity sale = Robolectric.buildActivity(MallApplySaleActivity.class, progress).setup().get();
        // btn_cancel is visible from the layout on, so the wait is for the progress reply's status
        MallOrderJobsTest.waitFor(() -> sale.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE
                && ((TextView) sale.findViewById(R.id.tv_status)).getText().length() > 0);
        // the progress row's time, description and name stand one under another
        int[] row = {R.id.tv_time, R.id.tv_desc, R.id.tv_name};
        // Laid out before the rows are read, so that their positions are real.
        MallCategoryTest.layout(sale.getWindow().getDecorView(), 1280);
        for (int i = 0; i < row.length; i++) {
            TextView text = MallOrderJobsTest.onScreen(sale.getWindow().getDecorView(), (TextView) sale.findViewById(row[i]));
            // i == 0 skips the position check, because the time row has nothing above it to
            // compare with.
            assertTrue(text.length() > 0 && (i == 0 || text.getTop() >= sale.findViewById(row[i - 1]).getBottom()));
        }
        // Cancel asks for confirmation, and only the dialog's positive button withdraws the
        // application. The status is then polled until it reads as cancelled by the user.
        sale.findViewById(R.id.btn_cancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MallOrderJobsTest.waitFor(() -> afterSaleStatus(goods.getGid()) == ISale.AFTER_SALE_APPLY_USER_CANCEL);
    }

    @Test
    public void proofPhotosPickedBeforeTheScreenTurns_stillShowWithTheNextOne() throws Exception {
        long[] oid = new long[1];
        MallGoods goods = receivedGoods(oid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallApplyReturnActivity.class);
        intent.putExtra("mall_goods_id", goods.getGid());
        intent.putExtra("mall_order_id", oid[0]);
        // The controller is kept, not just the activity, so that the screen can be recreated as a
        // configuration change would.
        ActivityController<MallApplyReturnActivity> screen = Robolectric.buildActivity(MallApplyReturnActivity.class, intent).setup();
        // The content view is hidden once the form's data has loaded; a photo picked earlier could
        // land before the form is ready.
        MallOrderJobsTest.waitFor(() -> !screen.get().findViewById(R.id.content_view).isShown());
        File first = pickProofPhoto(screen.get(), "seal.jpg");

        // recreate gives a new activity instance. The photo picked on the old one has to carry
        // over, and the second pick goes to the new instance.
        MallApplyReturnActivity turned = screen.recreate().get();
        MallOrderJobsTest.waitFor(() -> !turned.findViewById(R.id.content_view).isShown());
        File second = pickProofPhoto(turned, "box.jpg");
        // both photos show, then the add tile; the first opens the large view of both
        assertTrue(turned.findViewById(R.id.iv_thumb_3).isShown());
        turned.findViewById(R.id.iv_thumb_1).performClick();
        // The large view gets both paths in the order they were picked, in the "filename" extra.
        assertEquals(Arrays.asList(first.getPath(), second.getPath()),
                shadowOf(turned).getNextStartedActivity().getStringArrayListExtra("filename"));
    }

    /** Picks a small JPEG from the album through the form's add tile (the first while no photo shows) and waits for its upload. */
    private static File pickProofPhoto(MallApplyReturnActivity form, String name) throws Exception {
        // A 40 × 30 JPEG written by TimelineFixture serves as the photo.
        File photo = TimelineFixture.jpeg(name, 40, 30);
        form.findViewById(R.id.iv_thumb_1).performClick();
        // Item 1 of the source dialog is the album choice that this helper uses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picked = new Intent();
        // Builds the album's reply: a single selection with the file's path and date, delivered as
        // the result of the intent the form started.
        picked.putExtra("multi_sel", false);
        picked.putExtra("filename", photo.getPath());
        picked.putExtra("filedate", photo.lastModified());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, picked);
        // The loading view is shown while the photo uploads; waiting for it to go makes the next
        // pick start after this upload.
        MallOrderJobsTest.waitFor(() -> form.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
        return photo;
    }

    @Test
    public void acceptedReturnIsSentBackWithItsShipping() {
        long[] oid = new long[1];
        MallGoods goods = receivedGoods(oid);
        AfterSaleApply apply = new AfterSaleApply();
        apply.setGid(goods.getGid());
        apply.setReturnGoodsNum(1);
        // 4900 cents is the full 49.00 price of the one piece being returned.
        apply.setRefundAmount(4900L);
        // The application is added straight through the manager, skipping the form, and the seller
        // then agrees to it on the server.
        session.await("/v4/mall/afterSale/user/apply/add", mgr.requestAddSaleAfter(apply, oid[0], true));
        assertTrue(MallOrderApi.agreeAfterSaleAsSeller(session.server, goods.getGid()));

        Intent progress = new Intent(RuntimeEnvironment.getApplication(), MallApplySaleActivity.class);
        progress.putExtra("mall_goods_id", goods.getGid());
        progress.putExtra("mall_order_id", oid[0]);
        MallApplySaleActivity sale = Robolectric.buildActivity(MallApplySaleActivity.class, progress).setup().get();
        // The submit button for entering shipping details is waited for until it is visible, and
        // only then tapped.
        MallOrderJobsTest.waitFor(() -> sale.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        sale.findViewById(R.id.btn_submit).performClick();
        Intent enter = shadowOf(sale).getNextStartedActivity();
        assertEquals(MallApplyInfoEnterActivity.class.getName(), enter.getComponent().getClassName());

        MallApplyInfoEnterActivity page = Robolectric.buildActivity(MallApplyInfoEnterActivity.class, enter).setup().get();
        // Gives the shipping form time to load before its layout is checked.
        AppSession.idle(500);
        submitEndsForm(page, R.id.submit_tv, R.id.invoice_etv, R.id.remark_etv);
        MallOrderJobsTest.shown(page.getWindow().getDecorView(), page.getString(R.string.str_enter_company_name)).performClick();
        // Picks the second shipping company in the company dialog.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) page.findViewById(R.id.invoice_etv)).setText("SW123456");
        MallOrderJobsTest.shown(page.getWindow().getDecorView(), page.getString(R.string.str_mall_apply_submit)).performClick();
        AppSession.idle(200);
        // Submitting with a tracking number but no sending date is refused with a toast asking for
        // the date.
        assertEquals(page.getString(R.string.str_enter_sending_date), ShadowToast.getTextOfLatestToast());
        MallOrderJobsTest.shown(page.getWindow().getDecorView(), page.getString(R.string.str_enter_sending_date)).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.idle(100);
        MallOrderJobsTest.shown(page.getWindow().getDecorView(), page.getString(R.string.str_mall_apply_submit)).performClick();
        MallOrderJobsTest.waitFor(page::isFinishing);
        // After a successful submit the form closes and the server status moves to goods sent by
        // the user.
        assertEquals(ISale.AFTER_SALE_GOODS_USER_SEND, afterSaleStatus(goods.getGid()));
    }

    /** The fields say what they take, and Submit ends the form: it stands below every other view shown beside it. */
    private static void submitEndsForm(Activity page, int submit, int... fields) {
        // Laid out 4000 high so that every field and the submit view are on screen when visibility
        // is checked.
        MallCategoryTest.layout(page.getWindow().getDecorView(), 4000);
        for (int id : fields) {
            CharSequence hint = ((EditText) page.findViewById(id)).getHint();
            assertTrue(hint != null && hint.length() > 0);
        }
        View end = page.findViewById(submit);
        // Only the submit view's own siblings are checked, not the whole screen.
        android.view.ViewGroup form = (android.view.ViewGroup) end.getParent();
        assertTrue(end.isShown());
        for (int i = 0; i < form.getChildCount(); i++) {
            View view = form.getChildAt(i);
            // Hidden siblings are skipped. Every visible one other than submit must end at or
            // above submit's top.
            assertTrue(view == end || view.getVisibility() != View.VISIBLE || end.getTop() >= view.getBottom());
        }
    }
}
