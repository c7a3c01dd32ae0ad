/*
 * Tests, under Robolectric, the relative-suggestion screen of one baby, whose suggestions come
 * from the account that setUp joins to the guardian's second baby. Every test opens the list
 * through open(), which waits until that account's row appears. The tests then press the row's add
 * button, tap the row, or use the title-bar clear action. Result intents are passed between
 * activities by hand with receiveResult, and rowOf turns a user id into an index of the screen's
 * item list. The session from setUp is stopped after every test.
 */
package com.dw.btime.shopping.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.baby.api.Relative;
import com.dw.btime.shopping.AddRelativeRecActivity;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.PersonInfo;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RelativeRecListActivity;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RelativeRecItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job 3.6: a relative of the guardian's other baby is suggested for this one, and adding them
 * makes them family; the suggestions can also be cleared.
 */
@RunWith(AppTestRunner.class)
public class FamilyRelativeRecTest {
    private AppSession session;
    /**
     * leo is the baby whose suggestions are shown; dad is the uid returned by FamilyFixture.joins,
     * matched against recUid in rowOf.
     */
    private long leo;
    private long dad;

    @Before
    public void setUp() throws Exception {
        session = FamilyFixture.signedIn("mum@example.com");
        leo = FamilyFixture.baby(session, "Leo");
        long mia = FamilyFixture.baby(session, "Mia");
        // mia is needed only here: dad is joined to mia, not to leo, so leo's list can show dad
        // only as a suggestion.
        dad = FamilyFixture.joins(session, mia, "dad@example.com", "mum@example.com");
    }

    @After
    public void tearDown() {
        // Stopping the session after each test gives the next setUp a fresh session.
        session.stop();
    }

    private RelativeRecListActivity open() {
        // The "bid" extra picks the baby, and setup() drives the activity through create, start
        // and resume before it is returned.
        RelativeRecListActivity screen = Robolectric.buildActivity(RelativeRecListActivity.class,
                new Intent().putExtra("bid", leo)).setup().get();
        // The list fills after setup returns, so the wait keeps later rowOf calls from seeing an
        // empty list; waitFor fails the test if the row never shows.
        FamilyFixture.waitFor(() -> rowOf(screen, dad) >= 0);
        return screen;
    }

    @Test
    public void addingASuggestedRelative_makesThemFamily() {
        RelativeRecListActivity screen = open();
        // The item object is kept so that its status field can be read again after the add result
        // comes back.
        RelativeRecItem item = (RelativeRecItem) RelativeRecListActivity.getItems(screen).get(rowOf(screen, dad));
        assertEquals("dad", item.screenName);
        ListView list = RelativeRecListActivity.getListView(screen);
        // The ListView's adapter counts header views, so a data index is shifted by
        // getHeaderViewsCount; with one header, item 0 is adapter position 1.
        View row = list.getAdapter().getView(rowOf(screen, dad) + list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.btn_add).performClick();
        // The add form is started for result, and this intent is passed back later as the request
        // in receiveResult.
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        AddRelativeRecActivity form = Robolectric.buildActivity(AddRelativeRecActivity.class, add).setup().get();

        // Saving with no relationship chosen is refused: the form shows the none-chosen toast and
        // stays open.
        FamilyFixture.tapTool(form, R.id.rl_relative_title_bar);
        assertEquals(form.getString(R.string.str_relationship_none_add), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        form.findViewById(R.id.txv_relationship).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // The relationship picker's reply is simulated by putting the label string itself under
        // "select_relative_code".
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("select_relative_code", form.getString(R.string.str_relationship_1)));
        FamilyFixture.tapTool(form, R.id.rl_relative_title_bar);
        // The second save sends the request, and the form finishes only after that.
        FamilyFixture.waitFor(form::isFinishing);
        // The form's own result intent is fed back to the list, after which the kept item's status
        // is expected to be 1.
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals(1, item.status);

        // arg1 of 0 is the success code that every await in these tests expects.
        assertEquals(0, session.await("/baby/relative/list/get",
                session.engine.getBabyMgr().refreshRelativeList(leo, false)).arg1);
        boolean family = false;
        for (Relative r : session.engine.getBabyMgr().getRelativeList(leo)) {
            // getUID is checked for null before the comparison unboxes it; a match also needs the
            // title "dad".
            family |= r.getUID() != null && r.getUID() == dad && "dad".equals(r.getTitle());
        }
        assertTrue(family);
    }

    @Test
    public void aSuggestedRelativeTapped_opensTheirProfile() {
        RelativeRecListActivity screen = open();
        ListView list = RelativeRecListActivity.getListView(screen);
        list.performItemClick(null, rowOf(screen, dad) + list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        // the profile shows from the stored suggestion, with no server to ask
        session.server.stop();
        PersonInfo person = Robolectric.buildActivity(PersonInfo.class, open).setup().get();
        // Idling lets posted work run before the name view is read.
        AppSession.idle(100);
        assertEquals("dad", ((TextView) person.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void clearingTheSuggestions_emptiesTheList() {
        RelativeRecListActivity screen = open();
        // The title tool asks for confirmation first, and the positive button confirms the clear.
        FamilyFixture.tapTool(screen, R.id.title);
        FamilyFixture.tapButton(AlertDialog.BUTTON_POSITIVE);
        FamilyFixture.waitFor(() -> rowOf(screen, dad) < 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
        // A second, fresh activity shows that the clear lasts beyond the first screen's view
        // state.
        RelativeRecListActivity again = Robolectric.buildActivity(RelativeRecListActivity.class,
                new Intent().putExtra("bid", leo)).setup().get();
        AppSession.idle(300);
        FamilyFixture.waitFor(() -> again.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        // rowOf returns -1 when no item has the uid.
        assertEquals(-1, rowOf(again, dad));
    }

    /**
     * Scans the item list in order and returns the first RelativeRecItem whose recUid matches.
     * Items of other Common.Item types are skipped, and a null list gives -1.
     */
    private static int rowOf(RelativeRecListActivity screen, long uid) {
        List<Common.Item> items = RelativeRecListActivity.getItems(screen);
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.get(i) instanceof RelativeRecItem && ((RelativeRecItem) items.get(i)).recUid == uid) {
                return i;
            }
        }
        return -1;
    }
}
