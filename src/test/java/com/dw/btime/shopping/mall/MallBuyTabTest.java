/*
 * Robolectric test of the Buy tab of MainTabActivity, with an AppSession that starts the server
 * and signs in, and all three mall module switches on. The single test walks the tab in order:
 * sale topics and their pictures, the global category tiles, mamiyin item prices, leaving and
 * returning to the tab, and the cart button. page finds a pager page by its Integer tag.
 * picturesShown counts rows whose image has loaded as a bitmap. waitForText polls the texts of a
 * view for up to ten seconds and is also used by MallBrowseTest.
 */
package com.dw.btime.shopping.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.view.SaleFieldTopicItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The Buy tab of the main screen with its sale, global and mamiyin pages, from the stand-in's
 * catalogue (data/mall.json).
 */
@RunWith(AppTestRunner.class)
public class MallBuyTabTest {
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        // Sign-in comes before the module switches are set, and both come before any activity is
        // built in the test.
        session = AppSession.start();
        session.signIn("buyer@example.com", "secret-1");
        // The three mall modules open, as the server's module switches say.
        session.config.setModuleSwitch("{\"mall.sale.v4\":1,\"mall.golable.v4\":1,\"mall.mamiyin.v4\":1}");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void buyTab_showsSaleTopics_thenGlobalAndMamiyinItems() {
        // The Buy tab of the main screen
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The tab manager tells which child activity the main screen is showing.
        LocalActivityManager tabs = MainTabActivity.getTabActivityManager(main);
        main.findViewById(R.id.tv_buy).performClick();
        AppSession.idle(200);
        Activity buy = tabs.getCurrentActivity();
        assertEquals(MallCrazyBuyActivity.class, buy.getClass());
        // the sale page: the topics with their time left and how many joined
        waitForText(page(buy, 1), "2 joined");
        List<String> sale = MallCouponTest.texts(page(buy, 1));
        assertTrue(sale.contains("1 joined"));
        assertFalse(sale.contains(buy.getString(R.string.topic_time_is_over)));
        // each topic row shows its picture, where the topic's title stands
        ListView topics = (ListView) page(buy, 1).findViewById(R.id.mall_content);
        // Pictures load after the rows appear; polls up to 100 times at 100 ms until both shown
        // topic rows hold a bitmap.
        for (int i = 0; i < 100 && picturesShown(topics, SaleFieldTopicItemView.class, R.id.bannerIv) < 2; i++) {
            AppSession.idle(100);
        }
        assertEquals(2, picturesShown(topics, SaleFieldTopicItemView.class, R.id.bannerIv));

        buy.findViewById(R.id.ocean_tab).performClick();
        // Pager items count from 0 while the page helper's tags count from 1, so tab 2 is item 1.
        assertEquals(1, ((ViewPager) buy.findViewById(R.id.vp_contents)).getCurrentItem());
        // the global page: a tile per global category; a tap opens that category
        ViewGroup tiles = (ViewGroup) page(buy, 2).findViewById(R.id.flowlayout);
        assertEquals(3, tiles.getChildCount());
        tiles.getChildAt(0).performClick();
        Intent category = shadowOf(buy).getNextStartedActivity();
        assertEquals(MallCrazyCategoryActivity.class.getName(), category.getComponent().getClassName());
        // The first tile opens its category, passed as the mall_did extra.
        assertEquals(26L, category.getLongExtra("mall_did", 0));

        buy.findViewById(R.id.mommy_yin_tab).performClick();
        assertEquals(2, ((ViewPager) buy.findViewById(R.id.vp_contents)).getCurrentItem());
        // the mamiyin page: the items with their prices (in fen on the server)
        waitForText(page(buy, 3), "Organic baby rice cereal");
        assertTrue(MallCouponTest.texts(page(buy, 3)).contains("¥49"));

        // away to the More tab and back: the Buy tab resumes (its banner scrolling on) and shows again
        main.findViewById(R.id.tv_more).performClick();
        AppSession.idle(200);
        main.findViewById(R.id.tv_buy).performClick();
        AppSession.idle(200);
        // The same activity instance is shown again, not a new one.
        assertEquals(buy, tabs.getCurrentActivity());
        assertTrue(buy.findViewById(R.id.vp_contents).isShown());

        // scrolled far down (as the list tells), the cart button shows its shape and opens the cart
        ((MallCrazyBuyActivity) buy).onVisible(true);
        ImageView cart = buy.findViewById(R.id.ibtn_cart_icon);
        assertTrue(cart.isShown() && cart.getDrawable() != null);
        cart.performClick();
        assertEquals(MallGoodsCardActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    /** The pager's page of a title bar tab (1 sale, 2 global, 3 mamiyin). */
    private static View page(Activity buy, int tab) {
        // Pager children are matched by tag rather than index, since their child order need not
        // follow the tab order.
        ViewPager pager = (ViewPager) buy.findViewById(R.id.vp_contents);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(tab).equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        // A missing page fails the test rather than returning null.
        throw new AssertionError("no page " + tab);
    }

    /** The shown rows of rowType, each showing a picture in imageId; 0 when one of them shows none. */
    public static int picturesShown(ListView list, Class<?> rowType, int imageId) {
        // Counts only shown children of the rowType; ListView children are the rows currently laid
        // out.
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (rowType.isInstance(row) && row.isShown()) {
                if (!(((ImageView) row.findViewById(imageId)).getDrawable() instanceof BitmapDrawable)) {
                    // One shown row without a bitmap returns 0 at once, so a caller waiting for N
                    // pictures keeps retrying until all have loaded.
                    return 0;
                }
                shown++;
            }
        }
        return shown;
    }

    static void waitForText(View screen, String text) {
        // Polls every 100 ms for up to ten seconds; the failure message lists the last snapshot of
        // texts.
        long end = System.currentTimeMillis() + 10000;
        List<String> shown = MallCouponTest.texts(screen);
        while (!shown.contains(text) && System.currentTimeMillis() < end) {
            AppSession.idle(100);
            shown = MallCouponTest.texts(screen);
        }
        assertTrue(text + " not in " + shown, shown.contains(text));
    }
}
