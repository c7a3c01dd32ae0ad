/*
 * Follows a customisable item from its detail screen through MallCustomizeActivity to its cart
 * line, then opens a text page straight from cart data. The detail screen must offer only "Start
 * customizing" until the page set that MallMgr holds for item 1002 and template 21 is filled. A
 * click copies the template and starts the customise screen, whose album result fills the single
 * photo slot. Confirming writes the photo into that page set, which then travels as the cart
 * line's custom data. assertShown lays the detail out and checks which buttons are shown with a
 * size.
 */
package com.dw.btime.shopping.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravero.img.ImgPageSet;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.sale.SaleCartRes;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.album.AlbumActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.util.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Customising printed goods: item 1002 of data/mall.json is custom, with one photo template
 * (tlsId 21, one page with one photo slot), from its detail screen to its line in the cart.
 */
@RunWith(AppTestRunner.class)
public class MallCustomizeTest {
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        session.signIn("custom@example.com", "secret-1");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void customize_opensTheTemplate_takesAPhoto_andConfirms() {
        // mgr is read directly to check the page set the screens change, before the photo and
        // after confirmation.
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        // the wrap's detail screen offers only "Start customizing" until its pages are customised
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MallItemDetailActivity.class);
        open.putExtra("mall_numiid", 1002L);
        MallItemDetailActivity detail = Robolectric.buildActivity(MallItemDetailActivity.class, open).setup().get();
        MallBuyTabTest.waitForText(detail.getWindow().getDecorView(), "Soft cotton baby wrap");
        // The page set must already exist for item 1002 and template 21 once the detail has
        // loaded; the checks after confirmation read this same entry.
        assertNotNull(mgr.getImgPageSet(1002L, 21L));
        assertShown(detail, true, false);

        // the detail's load thread copies the template, then the customise screen opens
        detail.findViewById(R.id.tv_custom).performClick();
        Intent intent = null;
        // Polls up to 100 rounds of 50 ms, about five seconds, for the customise intent, because
        // the copy runs on the detail's load thread; a null intent after that fails the assert
        // below.
        for (int i = 0; i < 100 && intent == null; i++) {
            AppSession.idle(50);
            intent = shadowOf(detail).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(MallCustomizeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(21L, intent.getLongExtra("mall_template_id", 0));
        MallCustomizeActivity screen = Robolectric.buildActivity(MallCustomizeActivity.class, intent).setup().get();
        AppSession.idle(200);
        assertFalse(screen.isFinishing());
        // Both counts are read before the photo arrives: one page with one empty slot, matching
        // the template.
        assertEquals(1, MallCustomizeActivity.getPageCount(screen));
        assertEquals(1, MallCustomizeActivity.getEmptyPhotoCount(screen));

        // tap the empty photo slot: the album opens; it hands back one cloud photo (its FileData)
        screen.onPageSelect(0, 0);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), picker.getComponent().getClassName());
        FileData photo = new FileData();
        photo.setFid(77L);
        photo.setWidth(400);
        photo.setHeight(560);
        Intent picked = new Intent();
        // The album's answer is a string list under "filename" whose entries are FileData objects
        // serialised by GsonUtil's Gson; one entry fills the one empty slot.
        picked.putStringArrayListExtra("filename", new ArrayList<String>(Collections.singletonList(GsonUtil.createGson().toJson(photo))));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        AppSession.idle(200);
        assertEquals(0, MallCustomizeActivity.getEmptyPhotoCount(screen));
        // the tool panel's Edit opens the page for editing: the panel gives way until the title bar's tick ends it
        View edit = MallItemDetailTest.click(screen.getWindow().getDecorView(), screen.getString(R.string.str_modify));
        // The view found by its Edit text is the title bar's right button. It stays hidden until
        // the tool panel's first child is clicked; the same first child is clicked again below and
        // then confirms.
        assertEquals(R.id.right_button, edit.getId());
        assertFalse(edit.isShown());
        ((ViewGroup) screen.findViewById(R.id.tool_right)).getChildAt(0).performClick();
        AppSession.idle(200);
        assertTrue(edit.isShown());

        // confirm: the screen closes with the photo in the item's page set
        ((ViewGroup) screen.findViewById(R.id.tool_right)).getChildAt(0).performClick();
        AppSession.idle(200);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The layer's data is JSON nested as a string inside JSON, so the fid shows up with an
        // escaped quote: the Java literal fid\\\":77 matches the characters fid\":77. layer is
        // passed as the message so that a failure prints the whole data.
        String layer = mgr.getImgPageSet(1002L, 21L).getRetPageList().get(0).getImgLayerList().get(0).getData();
        assertTrue(layer, layer.contains("imgSrc") && layer.contains("fid\\\":77"));

        // back on the detail the cart and buy buttons stand in place of "Start customizing"
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
        AppSession.idle(200);
        assertShown(detail, false, true);
        // its cart line carries the wrap's model (the one holding template 21) and the customised pages
        detail.findViewById(R.id.tv_add_Card).performClick();
        // Add to cart alone sends nothing; the count confirm button sends the add, and the success
        // toast shows that it went through.
        detail.findViewById(R.id.btn_count_confirm).performClick();
        MallItemDetailTest.waitForToast(detail.getString(R.string.str_item_detail_add_cart_success));
        // The awaited message's obj is the cart response. It is walked from the first seller to
        // the first rebate group to the first goods to reach the line.
        SaleCartRes cart = (SaleCartRes) session.await("/v4/mall/goods/list/get", mgr.refreshGoodsInCard()).obj;
        MallGoods line = cart.getSellerGoodsList().get(0).getRebateGoodsList().get(0).getGoodsList().get(0);
        // The line carries model 100201 and not the template id; the template shows up only inside
        // the custom data.
        assertEquals(100201L, (long) line.getModelId());
        ImgPageSet pages = GsonUtil.createGson().fromJson(line.getCustomData(), ImgPageSet.class);
        assertEquals(21L, (long) pages.getTlsId());
        assertEquals(layer, pages.getRetPageList().get(0).getImgLayerList().get(0).getData());
        // The detail's cart tip shows the count of lines now in the cart.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_card_tip)).getText().toString());

        // a page with a text layer (template type 5, opened from a cart line): the text toggle names itself and hides the text
        Intent book = new Intent(RuntimeEnvironment.getApplication(), MallCustomizeActivity.class).putExtra("from_mall_card", true)
                .putExtra("mall_goods_custom_data", "{\"type\":5,\"retPageList\":[{\"width\":600,\"height\":800,\"imgLayerList\":"
                        + "[{\"type\":3,\"edit\":2,\"width\":500,\"height\":100,\"posX\":50,\"posY\":600,\"data\":\"{\\\"content\\\":\\\"Hello\\\"}\"}]}]}");
        MallCustomizeActivity text = Robolectric.buildActivity(MallCustomizeActivity.class, book).setup().get();
        // Laid out before idling so the page's views have a size when they are drawn and queried.
        MallCategoryTest.layout(text.getWindow().getDecorView(), 1280);
        AppSession.idle(300);
        TextView toggle = MallOrderJobsTest.onScreen(text.getWindow().getDecorView(), (TextView) text.findViewById(R.id.text_tool_view));
        assertEquals(text.getString(R.string.str_mall_customize_text), toggle.getText().toString());
        assertTrue(MallCouponTest.texts(text.getWindow().getDecorView()).contains("Hello"));
        // The toggle's click takes effect at once: "Hello" is gone from the visible text, and its
        // left drawable becomes ic_txt_xian.
        toggle.performClick();
        assertFalse(MallCouponTest.texts(text.getWindow().getDecorView()).contains("Hello"));
        assertEquals(R.drawable.ic_txt_xian, shadowOf(toggle.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    /** After layout: "Start customizing" and the buy bar (cart, add to cart, buy now) shown or not, with a size when shown. */
    private static void assertShown(MallItemDetailActivity detail, boolean custom, boolean buy) {
        // The layout is needed because the check requires a nonzero width and height, which views
        // only get once laid out.
        View screen = detail.getWindow().getDecorView();
        MallCategoryTest.layout(screen, 1280);
        int[] ids = {R.id.tv_custom, R.id.tv_card, R.id.tv_add_Card, R.id.tv_buy};
        for (int i = 0; i < ids.length; i++) {
            View v = detail.findViewById(ids[i]);
            // Index 0 is the customise button and follows custom, and the other three follow buy.
            // A view counts only if isShown holds up its tree and it has both sizes; the resource
            // entry name labels a failure.
            boolean want = i == 0 ? custom : buy;
            assertEquals(detail.getResources().getResourceEntryName(ids[i]), want, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
    }
}
