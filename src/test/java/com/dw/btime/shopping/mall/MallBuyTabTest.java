package com.dw.btime.shopping.mall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.R;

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
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tv_buy).performClick();
        Activity buy = MainTabActivity.getTabActivityManager(main).getActivity("buy");
        assertTrue(buy instanceof MallCrazyBuyActivity);
        View screen = buy.getWindow().getDecorView();
        waitForText(screen, "First foods week");
        assertTrue(MallCouponTest.texts(screen).contains("Sleep well"));

        buy.findViewById(R.id.ocean_tab).performClick();
        waitForText(screen, "Imported infant formula stage 1");
        assertFalse(MallCouponTest.texts(screen).contains("Silicone feeding spoon set"));

        buy.findViewById(R.id.mommy_yin_tab).performClick();
        waitForText(screen, "Silicone feeding spoon set");
    }

    static void waitForText(View screen, String text) {
        long end = System.currentTimeMillis() + 10000;
        List<String> shown = MallCouponTest.texts(screen);
        while (!shown.contains(text) && System.currentTimeMillis() < end) {
            AppSession.idle(100);
            shown = MallCouponTest.texts(screen);
        }
        assertTrue(text + " not in " + shown, shown.contains(text));
    }
}
