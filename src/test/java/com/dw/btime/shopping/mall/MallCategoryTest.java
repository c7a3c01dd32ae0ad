/*
 * Drives the mall's category page and its area list in Robolectric for a signed-in account. Each
 * test builds the activity from an Intent carrying "mall_did" 26. It waits until the coupon row's
 * text appears, then lays the decor view out by hand so that row views, isShown and sizes mean
 * what they would on a phone. From there it taps through the set strip's "See more" and the set
 * bar's close icon, the coupon popup and its get button, and the banner that leads to an area
 * list. The static layout helper is reused by the other mall tests.
 */
package com.dw.btime.shopping.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A category page (directory 26 of data/mall.json: sets "Feeding" and "Care", coupons "¥10 off"
 * and "¥5 off") as the global page's tile opens it, and its coupon grab; a set's and a brand's
 * item lists.
 */
@RunWith(AppTestRunner.class)
public class MallCategoryTest {
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        // Signing in here means every request in the test is made as this account, so the coupon
        // grabbed in the first test is recorded against it.
        session.signIn("category@example.com", "secret-1");
    }

    @After
    public void tearDown() {
        // JUnit runs this even when a test fails, so a failed test never leaves a running session
        // behind for the next one.
        session.stop();
    }

    @Test
    public void category_showsItsSetsAndItems_andGrabsACoupon() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallCrazyCategoryActivity.class);
        intent.putExtra("mall_did", 26L);
        intent.putExtra("title", "Cross-border buying");
        // setup() takes the activity through create, start and resume, so the page's load begins
        // here; the "title" extra is the text the test later looks for on screen.
        MallCrazyCategoryActivity category = Robolectric.buildActivity(MallCrazyCategoryActivity.class, intent).setup().get();
        View screen = category.getWindow().getDecorView();
        // The coupon row's text is the sign that the directory's data has arrived; without this
        // wait the checks below would race the load.
        MallBuyTabTest.waitForText(screen, "Coupons for new parents");
        assertTrue(MallCouponTest.texts(screen).contains("Cross-border buying"));
        assertTrue(MallCouponTest.texts(screen).contains("Feeding"));
        assertTrue(MallCouponTest.texts(screen).contains("Organic baby rice cereal"));
        // sets too many for the strip (as it reports) bring its "See more": it opens the set bar, whose close shape hides it
        layout(screen, 1280);
        ListView list = (ListView) category.findViewById(R.id.mall_list);
        // Only pinned strip rows are touched; every such row found gets the pull state and then a
        // click on its "See more" text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof com.dw.btime.shopping.mall.view.MallPinnedListItemView) {
                ((com.dw.btime.shopping.mall.view.MallPinnedListItemView) list.getChildAt(i)).onPullVisible(true);
                MallItemDetailTest.click(list.getChildAt(i), category.getString(R.string.str_mall_category_more));
            }
        }
        android.widget.ImageView close = (android.widget.ImageView) category.findViewById(R.id.gallery_icon);
        // The set bar counts as open when its close icon is shown and has a drawable; clicking the
        // icon must then hide the whole bar.
        assertTrue(close.isShown() && close.getDrawable() != null);
        close.performClick();
        assertFalse(category.findViewById(R.id.set_action_bar).isShown());

        // a tap on the coupon row opens the coupons; "Get" takes one
        openCoupons(category);
        // getLatestPopupWindow returns the last popup shown anywhere in the application, so this
        // is the coupon popup only because openCoupons was the last thing to show one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View coupons = popup.getContentView();
        MallBuyTabTest.waitForText(coupons, "On orders over ¥99");
        ListView couponList = (ListView) coupons.findViewById(R.id.coupon_list);
        // Only the first coupon row is checked: its button starts with the get label and, once the
        // grab returns, must switch to the second label.
        View first = couponList.getChildAt(0);
        assertEquals(category.getString(R.string.str_coupon_btn_text),
                ((android.widget.TextView) first.findViewById(R.id.button)).getText().toString());
        first.findViewById(R.id.button).performClick();
        MallBuyTabTest.waitForText(couponList.getChildAt(0), category.getString(R.string.str_coupon_btn_text_2));

        // opened again, the page shows the coupon as received (the server keeps one per account)
        category.finish();
        // Built from the same intent, this is a fresh activity, so the received state it shows can
        // only come from what the server returns, not from the finished page.
        MallCrazyCategoryActivity again = Robolectric.buildActivity(MallCrazyCategoryActivity.class, intent).setup().get();
        MallBuyTabTest.waitForText(again.getWindow().getDecorView(), "Coupons for new parents");
        openCoupons(again);
        ListView againList = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.coupon_list);
        // Row 0 shows the received label while row 1 still offers the get label, so the grab
        // affected one coupon only.
        MallBuyTabTest.waitForText(againList.getChildAt(0), again.getString(R.string.str_coupon_btn_text_2));
        MallBuyTabTest.waitForText(againList.getChildAt(1), again.getString(R.string.str_coupon_btn_text));
    }

    /** Lays the screen out at 720 wide and height high, as a phone shows it. */
    static void layout(View screen, int height) {
        // EXACTLY specs force the decor view to 720 by height whatever its content asks for, and
        // layout then places it at the origin; for example, layout(screen, 300) gives a 720x300
        // window, short enough for a long list to scroll.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, height);
    }

    /** Taps the category page's coupon row. */
    private static void openCoupons(MallCrazyCategoryActivity category) {
        // The list is read as currently laid out, so the caller must have called layout first or
        // there are no children to search.
        ListView list = (ListView) category.findViewById(R.id.mall_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (MallCouponTest.texts(list.getChildAt(i)).contains("Coupons for new parents")) {
                // performItemClick takes an adapter position while getChildAt counts visible
                // children, hence the offset: child 2 with first visible position 3 is position 5.
                // Every matching row is clicked, not just the first.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        // The idle lets the click's work, such as showing the popup, run before the caller looks
        // for it.
        AppSession.idle(100);
    }

    @Test
    public void areaAndBrandLists_showTheirOwnItems() {
        // the category's banner links to the area of set "Care"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallCrazyCategoryActivity.class);
        // No "title" extra this time; the test looks only at the banner and the lists it leads to.
        intent.putExtra("mall_did", 26L);
        MallCrazyCategoryActivity category = Robolectric.buildActivity(MallCrazyCategoryActivity.class, intent).setup().get();
        View page = category.getWindow().getDecorView();
        MallBuyTabTest.waitForText(page, "Coupons for new parents");
        layout(page, 1280);
        View banner = page.findViewById(R.id.viewpager);
        assertTrue(banner.isShown());
        banner.performClick();
        // getNextStartedActivity returns and consumes the next intent the page started; if the
        // banner click started nothing, the getComponent call below throws.
        Intent area = shadowOf(category).getNextStartedActivity();
        assertEquals(MallAreaListActivity.class.getName(), area.getComponent().getClassName());
        // Building the list from that very intent checks that the banner passed everything the
        // list needs to load its area.
        MallAreaListActivity care = Robolectric.buildActivity(MallAreaListActivity.class, area).setup().get();
        View screen = care.getWindow().getDecorView();
        MallBuyTabTest.waitForText(screen, "Soft cotton baby wrap");
        assertTrue(MallCouponTest.texts(screen).contains("Imported baby wipes, 6 packs"));
        // The cereal does show on the category page (first test), so its absence here shows the
        // list is limited to the area rather than the whole category.
        assertFalse(MallCouponTest.texts(screen).contains("Organic baby rice cereal"));
        // scrolled down a short screen, its top button (a shape) brings the first row back
        ListView rows = (ListView) care.findViewById(R.id.list);
        // Selecting the last row and laying out only 300 high leaves the first visible position
        // above zero, which gives the top button something to undo.
        rows.setSelection(rows.getCount() - 1);
        layout(screen, 300);
        assertTrue(rows.getFirstVisiblePosition() > 0);
        android.widget.ImageView top = (android.widget.ImageView) care.findViewById(R.id.goto_top_btn);
        assertTrue(top.isShown() && top.getDrawable() != null);
        top.performClick();
        // The second layout applies the scroll the click requested before the first visible
        // position is read.
        layout(screen, 300);
        assertEquals(0, rows.getFirstVisiblePosition());

        Intent brand = new Intent(RuntimeEnvironment.getApplication(), MallAreaListActivity.class);
        // With a brand id and no directory, the same activity lists that brand's items: the cereal
        // shows and the wrap from the area list does not.
        brand.putExtra("mall_brand_id", 41);
        brand.putExtra("title", "Little Grain");
        MallAreaListActivity grain = Robolectric.buildActivity(MallAreaListActivity.class, brand).setup().get();
        screen = grain.getWindow().getDecorView();
        MallBuyTabTest.waitForText(screen, "Organic baby rice cereal");
        assertFalse(MallCouponTest.texts(screen).contains("Soft cotton baby wrap"));
    }
}
