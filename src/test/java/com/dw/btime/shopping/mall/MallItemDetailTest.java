package com.dw.btime.shopping.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.server.MallOrderApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * An item's detail screen (item 1001 of data/mall.json, rice cereal in 225 g and 450 g) as the buy
 * tab's lists open it: its price, a size picked, a like and an add to the cart.
 */
@RunWith(AppTestRunner.class)
public class MallItemDetailTest {
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        // the cart's paths (part 13's handler; not yet in AppServer's list)
        new MallOrderApi(session.server);
        session.signIn("detail@example.com", "secret-1");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void detail_showsTheItem_likesIt_andAddsAChosenSizeToTheCart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallMommyBuyItemDetailActivity.class);
        intent.putExtra("mall_numiid", 1001L);
        MallMommyBuyItemDetailActivity detail = Robolectric.buildActivity(MallMommyBuyItemDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        // as the window lays it out, the recommended items' pager holds both rows of its first page whole (the
        // second row, under the first, as high as it)
        MallOrderJobsTest.waitFor(() -> find(screen, "Imported baby wipes, 6 packs") != null);
        AppSession.idle(500);
        View row = find(screen, "Imported baby wipes, 6 packs");
        while (!(row instanceof com.dw.btime.shopping.mall.view.MallRecommItemView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.getBottom() == 2 * row.getTop() && row.getBottom() <= detail.findViewById(R.id.view_pager).getHeight());
        // Add to cart opens the size picker with the item and its price; its close shape closes it
        openPicker(detail, find(screen, detail.getString(R.string.str_mall_detail_add_cart)));
        MallBuyTabTest.waitForText(screen, "Organic baby rice cereal");
        assertTrue(MallCouponTest.texts(screen).contains("¥49.00"));
        closePicker(detail, R.id.close_view);
        // the first page's recommended items (the other four of the mall) show two by two on screen, each
        // pair side by side in one row, each item half the row; a tap on one opens its screen
        String[][] pairs = {{"Soft cotton baby wrap", "Imported infant formula stage 1"},
                {"Silicone feeding spoon set", "Imported baby wipes, 6 packs"}};
        int[] l = new int[2], r = new int[2];
        int below = 0;
        for (String[] pair : pairs) {
            View left = (View) MallOrderJobsTest.onScreen(screen, pair[0]).getParent(), right = (View) MallOrderJobsTest.onScreen(screen, pair[1]).getParent();
            MallOrderJobsTest.onScreen(screen, left).getLocationInWindow(l);
            MallOrderJobsTest.onScreen(screen, right).getLocationInWindow(r);
            assertTrue(l[1] == r[1] && l[1] >= below && l[0] + left.getWidth() <= r[0]);
            assertEquals(((View) left.getParent()).getWidth(), left.getWidth() * 2, 1);
            assertEquals(left.getWidth(), right.getWidth());
            below = l[1] + left.getHeight();
        }
        Class<?>[] opens = {MallItemDetailActivity.class, MallMommyBuyItemDetailActivity.class};
        for (int i = 0; i < 2; i++) {
            MallOrderJobsTest.onScreen(screen, pairs[0][i]).getLocationInWindow(l);
            for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, l[0] + 10, l[1] + 10, 0));
            }
            AppSession.idle(100);
            Intent opened = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
            assertEquals(opens[i].getName(), opened.getComponent().getClassName());
            assertEquals(1002L + i, opened.getLongExtra("mall_numiid", 0));
        }
        // the pages fill the room from the title down to the Like / Cart / Add to cart bar, at the bottom of the screen
        View bar = MallOrderJobsTest.onScreen(screen, detail.findViewById(R.id.ll_item_bottom_btn_card_container));
        assertEquals(detail.findViewById(R.id.tb_detail).getBottom(), detail.findViewById(R.id.vvp_detail).getTop());
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());
        // below the first page the top button (a shape) shows and goes back up
        com.dw.btime.shopping.view.verticalviewpager.VerticalViewPager pages = detail.findViewById(R.id.vvp_detail);
        pages.setCurrentItem(1, false);
        android.widget.ImageView top = detail.findViewById(R.id.iv_top_button);
        assertTrue(top.isShown() && top.getDrawable() != null);
        // there its two tabs show their words on screen, side by side in one row above the page they
        // switch; Details is current from the start (white words on its lit shape, the other tab in the
        // tab colour on its plain shape), and each tab tapped becomes current and switches the page
        MallCategoryTest.layout(screen, 1280);
        android.view.ViewGroup web = detail.findViewById(R.id.web_container);
        android.widget.TextView[] tabs = {detail.findViewById(R.id.detail_tab), detail.findViewById(R.id.notice_tab)};
        int[] words = {R.string.str_mall_mommy_buy_items, R.string.str_mallb_purchase_notes};
        int[][] shapes = {{R.drawable.bg_mall_detail_tab_off, R.drawable.bg_mall_detail_tab_on},
                {R.drawable.bg_mall_notice_tab_off, R.drawable.bg_mall_notice_tab_on}};
        View shown = web.getChildAt(0);
        for (int step = 0, current; step < 3; step++) {
            current = step % 2;
            if (step > 0) {
                MallOrderJobsTest.onScreen(screen, find((View) web.getParent(), detail.getString(words[current]))).performClick();
                assertNotSame(shown, shown = web.getChildAt(0));
            }
            int[] d = new int[2], n = new int[2], w = new int[2];
            MallOrderJobsTest.onScreen(screen, tabs[0]).getLocationInWindow(d);
            MallOrderJobsTest.onScreen(screen, tabs[1]).getLocationInWindow(n);
            web.getLocationInWindow(w);
            assertEquals(d[1], n[1]);
            assertTrue(d[0] + tabs[0].getWidth() <= n[0] && d[1] + tabs[0].getHeight() <= w[1]);
            for (int i = 0; i < 2; i++) {
                assertEquals(detail.getString(words[i]), tabs[i].getText().toString());
                assertEquals(i == current ? 0xffffffff : detail.getResources().getColor(R.color.mall_detail_tab_text), tabs[i].getCurrentTextColor());
                assertEquals(shapes[i][i == current ? 1 : 0], org.robolectric.Shadows.shadowOf(tabs[i].getBackground()).getCreatedFromResId());
            }
        }
        top.performClick();
        assertEquals(0, pages.getCurrentItem());

        // like it
        detail.findViewById(R.id.tv_btn1).performClick();
        waitForToast(detail.getString(R.string.str_add_favorite_ok));

        // add to the cart: the size must be chosen first; the 450 g size costs more
        detail.findViewById(R.id.tv_btn3).performClick();
        AppSession.idle(1000);
        detail.findViewById(R.id.sku_ok_btn).performClick();
        waitForToast(detail.getString(R.string.prop_select_str, "Size "));
        click(screen, "450 g");
        assertTrue(MallCouponTest.texts(screen).contains("¥89.00"));
        // the count row (the last) alone shows minus and plus, told apart by colour; they change the count
        android.view.ViewGroup rows = detail.findViewById(R.id.sku_items);
        View count = rows.getChildAt(rows.getChildCount() - 1);
        android.widget.ImageView minus = count.findViewById(R.id.ib_select_minus), plus = count.findViewById(R.id.ib_select_plus);
        assertTrue(minus.isShown() && plus.isShown() && !rows.getChildAt(0).findViewById(R.id.ib_select_plus).isShown());
        assertNotEquals(colour(minus), colour(plus));
        plus.performClick();
        assertEquals("2", ((android.widget.TextView) count.findViewById(R.id.tv_select_count)).getText().toString());
        minus.performClick();
        assertEquals("1", ((android.widget.TextView) count.findViewById(R.id.tv_select_count)).getText().toString());
        detail.findViewById(R.id.sku_ok_btn).performClick();
        waitForToast(detail.getString(R.string.str_item_detail_add_cart_success));
        // the badge counts what the server's cart holds
        MallBuyTabTest.waitForText(detail.findViewById(R.id.ll_item_bottom_btn_card_container), "1");
    }

    @Test
    public void groupBuyAndMadeToOrderDetails_showTheirItem() {
        Intent group = new Intent(RuntimeEnvironment.getApplication(), MallGroupBuyItemDetailActivity.class);
        group.putExtra("mall_numiid", 1002L);
        MallGroupBuyItemDetailActivity groupBuy = Robolectric.buildActivity(MallGroupBuyItemDetailActivity.class, group).setup().get();
        View screen = groupBuy.getWindow().getDecorView();
        MallBuyTabTest.waitForText(screen, "Soft cotton baby wrap");
        // its buy button and info tabs say what they do: buying opens the picker (price, sizes, OK), a tap
        // on the dim around it closes it, a tab lights up
        openPicker(groupBuy, find(screen, groupBuy.getString(R.string.str_mall_buy_now)));
        assertTrue(MallCouponTest.texts(screen).contains("¥99.00"));
        assertTrue(MallCouponTest.texts(screen).contains("Blue"));
        assertEquals(groupBuy.getString(R.string.str_ok), ((android.widget.TextView) groupBuy.findViewById(R.id.sku_ok_btn)).getText().toString());
        closePicker(groupBuy, R.id.sku_bg);
        int lit = groupBuy.getResources().getColor(R.color.holo_blue_dark);
        MallCategoryTest.layout(screen, 1280);
        assertEquals(lit, ((android.widget.TextView) click(screen, groupBuy.getString(R.string.str_mallb_group_record))).getCurrentTextColor());
        MallCategoryTest.layout(screen, 1280);
        assertEquals(lit, ((android.widget.TextView) click(screen, groupBuy.getString(R.string.str_mall_mommy_buy_items))).getCurrentTextColor());

        // the detail screen of goods made to order (custom print goods) shows the item too; with
        // goods in the cart its cart button carries their count, but stands in the buy bar, which
        // waits until the item is customised
        com.bravero.webser.mall.api.MallGoods goods = new com.bravero.webser.mall.api.MallGoods();
        goods.setNumIId(1001L);
        goods.setModelId(100101L);
        goods.setNum(2);
        session.await("/v4/mall/goods/add", session.engine.getMallMgr().requestAddGoodToCard(goods, false));
        Intent custom = new Intent(RuntimeEnvironment.getApplication(), MallItemDetailActivity.class);
        custom.putExtra("mall_numiid", 1003L);
        MallItemDetailActivity item = Robolectric.buildActivity(MallItemDetailActivity.class, custom).setup().get();
        MallBuyTabTest.waitForText(item.getWindow().getDecorView(), "Imported infant formula stage 1");
        assertTrue(MallCouponTest.texts(item.getWindow().getDecorView()).contains("¥238.00"));
        assertTrue(MallCouponTest.texts(item.getWindow().getDecorView()).contains("310 sold"));
        android.widget.TextView badge = item.findViewById(R.id.tv_card_tip);
        assertEquals("2", badge.getText().toString());
        assertTrue(item.findViewById(R.id.tv_custom).isShown());
        assertFalse(badge.isShown() || item.findViewById(R.id.tv_card).isShown() || item.findViewById(R.id.tv_buy).isShown());
    }

    @Test
    public void templatePicker_aReusedTileSelectsTheTemplateItNowShows() {
        // the wrap (item 1002) offered in two templates, 21 and 22
        session.server.register("/v4/mall/item/templates/get", req -> {
            com.bravero.webser.mall.api.MallTemplateListRes res = new com.bravero.webser.mall.api.MallTemplateListRes();
            res.setList(new java.util.ArrayList<com.bravero.img.ImgPageSet>());
            for (long id = 21; id <= 22; id++) {
                com.bravero.img.ImgPageSet set = new com.bravero.img.ImgPageSet();
                set.setType(2);
                set.setTlsId(id);
                set.setTitle("Template " + id);
                res.getList().add(set);
            }
            return res;
        });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MallItemDetailActivity.class);
        open.putExtra("mall_numiid", 1002L);
        MallItemDetailActivity detail = Robolectric.buildActivity(MallItemDetailActivity.class, open).setup().get();
        View screen = detail.getWindow().getDecorView();
        MallBuyTabTest.waitForText(screen, "Soft cotton baby wrap");
        // "Start customizing" opens the template picker; the grid hands the first tile's view back for the
        // second, as it does on scrolling, and a tap on it selects the second template
        detail.findViewById(R.id.tv_custom).performClick();
        MallCategoryTest.layout(screen, 1280);
        android.widget.GridView grid = MallItemDetailActivity.getGridViews(detail).get(0);
        unnamed.GridPageAdapter adapter = (unnamed.GridPageAdapter) grid.getAdapter();
        adapter.getView(1, adapter.getView(0, null, grid), grid).performClick();
        assertTrue(((unnamed.GridPageItem) adapter.getItem(1)).selected);
        assertFalse(((unnamed.GridPageItem) adapter.getItem(0)).selected);
    }

    @Test
    public void soldOutItem_cannotBeAddedToTheCart() {
        // item 1004: sale state 3, no stock
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallMommyBuyItemDetailActivity.class);
        intent.putExtra("mall_numiid", 1004L);
        MallMommyBuyItemDetailActivity detail = Robolectric.buildActivity(MallMommyBuyItemDetailActivity.class, intent).setup().get();
        // (the list jumps to the recommended items as it loads: laid out on a whole screen, the title shows above them)
        MallOrderJobsTest.waitFor(() -> {
            MallCategoryTest.layout(detail.getWindow().getDecorView(), 1280);
            return MallCouponTest.texts(detail.getWindow().getDecorView()).contains("Silicone feeding spoon set");
        });
        assertFalse(detail.findViewById(R.id.tv_btn3).isEnabled());
    }

    @Test
    public void comments_listTheItemsReviewsNewestFirst() {
        // as the detail's comment row opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallMommyBuyCommentListActivity.class);
        intent.putExtra("item_id", 1001L);
        intent.putExtra("activity_type", 2);
        MallMommyBuyCommentListActivity comments = Robolectric.buildActivity(MallMommyBuyCommentListActivity.class, intent).setup().get();
        View screen = comments.getWindow().getDecorView();
        MallBuyTabTest.waitForText(screen, "Good cereal, the big pack lasts longer.");
        java.util.List<String> shown = MallCouponTest.texts(screen);
        // the summary, then the newest review first
        assertTrue(shown.contains("2 reviews"));
        assertTrue(shown.indexOf("Tom's dad") < shown.indexOf("Good cereal, the big pack lasts longer."));
        assertFalse(shown.contains(comments.getString(R.string.str_mall_photo_comment_empty)));
        // the score and the reviews start just under the title; the score's five stars and each review's stand
        // side by side in one row, each at its own size
        android.widget.ListView list = MallOrderJobsTest.onScreen(screen, (android.widget.ListView) comments.findViewById(R.id.lv));
        View title = comments.findViewById(R.id.title_bar);
        int[] top = new int[2], at = new int[2];
        title.getLocationInWindow(top);
        list.getLocationInWindow(at);
        assertEquals(top[1] + title.getHeight(), at[1]);
        MallOrderJobsTest.onScreen(screen, "2 reviews");
        int[][] rows = {{R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four, R.id.iv_five},
                {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5}};
        int starred = 0;
        for (int r = 0; r < list.getChildCount(); r++) {
            for (int[] stars : rows) {
                if (list.getChildAt(r).findViewById(stars[0]) != null) {
                    starred++;
                    MallOrderJobsTest.inOneRow(screen, list.getChildAt(r), stars);
                }
            }
        }
        assertEquals(3, starred);
        // a pull down at the top of the list asks the server for the reviews again
        list.getLocationInWindow(at);
        int[] answers = {0};
        com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener answer = msg -> answers[0]++;
        session.engine.getMessageLooper().registerReceiver("/mall/item/detail/comments/get", answer);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 10;
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy = 40; dy <= 600; dy += 40) {
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y + 600, 0));
        MallOrderJobsTest.waitFor(() -> answers[0] > 0);
        session.engine.getMessageLooper().unregisterReceiver(answer);
        assertEquals(1, answers[0]);
    }

    /**
     * Taps opener: the size picker, closed till then, lies over the screen, its dim over all of it and
     * its panel (button with its word, close shape) at the bottom of the screen.
     */
    static void openPicker(android.app.Activity a, View opener) {
        View bg = a.findViewById(R.id.sku_bg), panel = a.findViewById(R.id.sku_view);
        assertFalse(bg.isShown() || panel.isShown());
        opener.performClick();
        AppSession.idle(500);
        MallCategoryTest.layout(a.getWindow().getDecorView(), 1280);
        View list = a.findViewById(android.R.id.content);
        int[] p = new int[2], l = new int[2];
        panel.getLocationInWindow(p);
        list.getLocationInWindow(l);
        assertTrue(bg.isShown() && panel.isShown() && panel.getHeight() > 0);
        assertEquals(a.findViewById(android.R.id.content).getHeight(), bg.getHeight());
        assertEquals(l[1] + list.getHeight(), p[1] + panel.getHeight());
        assertTrue(((android.widget.TextView) a.findViewById(R.id.sku_ok_btn)).length() > 0);
        assertTrue(((android.widget.ImageView) a.findViewById(R.id.close_view)).getDrawable() != null);
    }

    /** Taps the picker's close shape or its dim (near its top, above the panel): both hide again. */
    static void closePicker(android.app.Activity a, int by) {
        View v = a.findViewById(by);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 4f;
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        AppSession.idle(500);
        assertFalse(a.findViewById(R.id.sku_bg).isShown() || a.findViewById(R.id.sku_view).isShown());
    }

    /** The colour of a placeholder shape. */
    static int colour(android.widget.ImageView v) {
        return ((android.graphics.drawable.GradientDrawable) v.getDrawable()).getColor().getDefaultColor();
    }

    /** Clicks the view showing text, or the first clickable view holding it; gives the view clicked. */
    static View click(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppSession.idle(100);
        return v;
    }

    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static void waitForToast(String text) {
        long end = System.currentTimeMillis() + 10000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            AppSession.idle(50);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
