/*
 * Drives the pregnancy home tab through Robolectric on a signed-in session: a pregnant baby is
 * made the last viewed one, MainTabActivity is built, and PgntFixture reaches its home child
 * screen. One test reads the list header, moves the date strip, and follows the check and edit
 * buttons to the screens they start. The other test stops the server first and waits for the error
 * text.
 */
package com.dw.btime.shopping.bpgnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.baby.api.IBaby;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Job 9.1: the home tab of a pregnancy shows the fetus of the day and leads to its checks and its edit. */
@RunWith(AppTestRunner.class)
public class PgntMainActivityTest {
    /**
     * Made in setUp and stopped in tearDown, so each test signs in on a session of its own.
     */
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = PgntFixture.signedIn("pgnt-home@example.com");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void theHomeTabOfAPregnancy_showsTheFetusOfTheDay_andOpensThePrenatalChecks() {
        long bid = PgntFixture.baby(session, "Bump", 100, IBaby.BABY_TYPE_PREGNANT);
        // This is set before MainTabActivity is built, whose getCurBid() then supplies the bid
        // extra handed to the home tab.
        session.config.setLastViewBaby(bid);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup().get();
        PgntMainActivity home = PgntFixture.tabChild(main, PgntMainActivity.class, new Intent()
                .putExtra("bid", main.getCurBid()).putExtra("from_pregnant", true));

        ListView list = home.findViewById(R.id.list_view);
        // Row 0 of the adapter is the header that holds the tip, weight, day and edit icon read
        // below.
        View header = list.getAdapter().getView(0, null, list);
        TextView tip = header.findViewById(R.id.tip);
        // The tip is filled only after a load, so the test waits for text instead of reading it at
        // once.
        PgntFixture.waitFor(() -> tip.getText().length() > 0);
        assertEquals("The glucose test is usually done between weeks 24 and 28.", tip.getText().toString());
        assertTrue(((TextView) header.findViewById(R.id.weight)).getText().toString().contains("0.6"));
        assertTrue(((TextView) header.findViewById(R.id.day)).getText().toString().contains("180"));

        // four weeks on in the date strip: that day's fetus
        Gallery days = home.findViewById(R.id.date_gallery);
        // This clicks the item 28 places past the selected one, which moves the day by 28. The
        // header day goes from 180 to 208, and the tip changes with it.
        days.performItemClick(null, days.getSelectedItemPosition() + 28, 0);
        PgntFixture.waitFor(() -> tip.getText().toString().startsWith("The third trimester"));
        assertTrue(((TextView) header.findViewById(R.id.day)).getText().toString().contains("208"));

        // Row 1 exists only once the list holds more than the header, so the test waits before
        // clicking its rl_pgnt_f2 cell.
        PgntFixture.waitFor(() -> list.getAdapter().getCount() > 1);
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_pgnt_f2).performClick();
        // getNextStartedActivityForResult takes the intent off the shadow's queue. So the call
        // after the edit click reads the edit screen's intent, not this one again.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PgntPrenatalCare.class.getName(), next.getComponent().getClassName());
        assertEquals(bid, next.getLongExtra("bid", 0));

        header.findViewById(R.id.edit_icon).performClick();
        next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PgntBabyCreate.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_edit", false));
    }

    @Test
    public void withoutTheServer_theHomeTabShowsTheNetworkError() {
        long bid = PgntFixture.baby(session, "Bump", 100, IBaby.BABY_TYPE_PREGNANT);
        session.config.setLastViewBaby(bid);
        // The server is stopped after the baby is stored but before any screen is built, so the
        // home tab's own load fails.
        session.server.stop();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup().get();
        PgntMainActivity home = (PgntMainActivity) MainTabActivity.getTabActivityManager(main).getCurrentActivity();
        TextView error = home.findViewById(R.id.error);
        PgntFixture.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.str_util_empty_net_error), error.getText().toString());
    }
}
