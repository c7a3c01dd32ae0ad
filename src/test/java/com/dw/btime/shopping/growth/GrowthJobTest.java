/*
 * Runs the growth screens against the session's server. setUp signs in and makes a baby, and
 * tearDown stops the session. addListEditDelete takes one record through add, list, edit and
 * delete, using fresh GrowthViewActivity instances built from one intent and refreshing GrowthMgr
 * from the server after each change. A second test follows the timeline head's growth and vaccine
 * links, and a third feeds GrowthInputActivity bad values, expecting an alert each time and
 * nothing stored.
 */
package com.dw.btime.shopping.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bravero.webser.growth.api.GrowthData;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.GrowthInputActivity;
import com.dw.btime.shopping.GrowthViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.VaccineActivity;
import com.dw.btime.shopping.view.GrowthListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Growth records: added, listed, edited and deleted from the growth screens, kept by the server. */
@RunWith(AppTestRunner.class)
public class GrowthJobTest {
    private AppSession session;
    private long bid;

    @Before
    public void setUp() throws Exception {
        session = GrowthFixture.signedIn("grow@example.com");
        bid = GrowthFixture.baby(session, "Leo");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void addListEditDelete() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GrowthViewActivity.class);
        open.putExtra("bid", bid);
        GrowthViewActivity view = Robolectric.buildActivity(GrowthViewActivity.class, open).setup().get();
        // with no record yet, the screen prompts for one; OK opens the input
        GrowthFixture.waitFor(() -> GrowthFixture.alertText().contains(view.getString(R.string.act_task_growth_record)));
        // With no record, the view screen shows an alert whose text contains the
        // act_task_growth_record string, and its positive button starts GrowthInputActivity.
        GrowthFixture.tapButton(AlertDialog.BUTTON_POSITIVE);
        Intent add = shadowOf(view).getNextStartedActivity();
        assertEquals(GrowthInputActivity.class.getName(), add.getComponent().getClassName());

        GrowthInputActivity input = Robolectric.buildActivity(GrowthInputActivity.class, add).setup().get();
        ((EditText) input.findViewById(R.id.growth_height_input)).setText("75.3");
        ((EditText) input.findViewById(R.id.growth_weight_input)).setText("9.2");
        GrowthFixture.tapRightTool(input.findViewById(R.id.title_bar));
        // The save is awaited by polling isFinishing, and RESULT_OK then confirms it succeeded.
        GrowthFixture.waitFor(input::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        // This list is read right after saving, and its size is checked once the list screen has
        // shown the record.
        List<GrowthData> stored = session.engine.getGrowthMgr().getGrowthList(bid, false);

        // the view screen lists what the server keeps
        GrowthViewActivity again = Robolectric.buildActivity(GrowthViewActivity.class, open).setup().get();
        ListView list = again.findViewById(R.id.lv_items);
        // Polling covers both the adapter being set and it holding rows.
        GrowthFixture.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // GrowthViewActivity.getAdapter gives the screen's own adapter, where index 0 is the first
        // record.
        GrowthListItem row = (GrowthListItem) GrowthViewActivity.getAdapter(again).getItem(0);
        // Stored units differ from typed ones: 75.3 typed is kept as 753, ten times the input, and
        // 9.2 as 9200, a thousand times.
        assertEquals(753, row.growthData.getHeight().intValue());
        assertEquals(9200, row.growthData.getWeight().intValue());
        assertEquals(1, stored.size());

        // edit: tap the row, pick "edit", change the height
        list.performItemClick(list.getChildAt(0), list.getHeaderViewsCount(), 0);
        // ListView positions count header views, so the first record sits at
        // getHeaderViewsCount(); its tap shows a list alert, and item 0 opens the editor.
        GrowthFixture.tapItem(0);
        Intent edit = shadowOf(again).getNextStartedActivity();
        GrowthInputActivity editor = Robolectric.buildActivity(GrowthInputActivity.class, edit).setup().get();
        // The editor shows the stored 753 back as "75.3", so the conversion runs both ways.
        assertEquals("75.3", ((EditText) editor.findViewById(R.id.growth_height_input)).getText().toString());
        ((EditText) editor.findViewById(R.id.growth_height_input)).setText("80");
        GrowthFixture.tapRightTool(editor.findViewById(R.id.title_bar));
        GrowthFixture.waitFor(editor::isFinishing);
        // A server refresh comes before reading, so the check proves the edit reached the server:
        // 80 typed comes back as 800.
        assertEquals(0, session.await("/growth/get", session.engine.getGrowthMgr().refreshGrowthList(bid, 0, 20, true)).arg1);
        assertEquals(800, session.engine.getGrowthMgr().getGrowthList(bid, false).get(0).getHeight().intValue());

        // delete: tap the row, pick "delete", confirm
        GrowthViewActivity third = Robolectric.buildActivity(GrowthViewActivity.class, open).setup().get();
        // A third screen from the same intent lists the edited record afresh.
        ListView rows = third.findViewById(R.id.lv_items);
        GrowthFixture.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Unlike the edit tap, no child view is passed; the click listener still receives the
        // header-adjusted position and id 0.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        // Item 1 of the row's alert is delete, and its confirm alert is answered by the button
        // labelled with str_dialog_ok.
        GrowthFixture.tapItem(1);
        GrowthFixture.tapButton(third.getString(R.string.str_dialog_ok));
        // The local list empties first; a server refresh afterwards must still give an empty list,
        // so the delete was not only local.
        GrowthFixture.waitFor(() -> session.engine.getGrowthMgr().getGrowthList(bid, false).isEmpty());
        assertEquals(0, session.await("/growth/get", session.engine.getGrowthMgr().refreshGrowthList(bid, 0, 20, true)).arg1);
        assertTrue(session.engine.getGrowthMgr().getGrowthList(bid, false).isEmpty());
    }

    @Test
    public void theTimelineHeadOpensGrowthAndVaccines() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class);
        open.putExtra("bid", bid);
        TimeLineActivity timeline = Robolectric.buildActivity(TimeLineActivity.class, open).setup().get();
        // Idling 50 ms lets the timeline's first posted work run before its views are inspected.
        AppSession.idle(50);
        // the empty timeline's invitation stands clear of the head's row
        GrowthFixture.waitFor(() -> timeline.findViewById(R.id.empty).isShown());
        // Both rectangles come from getGlobalVisibleRect, so they share window coordinates; the
        // head's row is taken as the growth view's parent.
        Rect invite = new Rect();
        Rect row = new Rect();
        timeline.findViewById(R.id.empty).getGlobalVisibleRect(invite);
        ((View) timeline.findViewById(R.id.growth).getParent()).getGlobalVisibleRect(row);
        // Both rectangles go into the failure message, so an overlap shows where each one lies.
        assertFalse(invite + " over " + row, Rect.intersects(invite, row));
        timeline.findViewById(R.id.growth).performClick();
        Intent growth = shadowOf(timeline).getNextStartedActivity();
        assertEquals(GrowthViewActivity.class.getName(), growth.getComponent().getClassName());
        assertEquals(bid, growth.getLongExtra("bid", 0));

        // The vaccine name is clicked again on every poll until an activity start is queued; peek
        // leaves that intent in place for the get below.
        GrowthFixture.waitFor(() -> {
            timeline.findViewById(R.id.tv_vaccine_name).performClick();
            return shadowOf(timeline).peekNextStartedActivity() != null;
        });
        Intent vaccines = shadowOf(timeline).getNextStartedActivity();
        assertEquals(VaccineActivity.class.getName(), vaccines.getComponent().getClassName());
        assertEquals(bid, vaccines.getLongExtra("bid", 0));
    }

    @Test
    public void inputRefusesEmptyAndOutOfRangeValues() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), GrowthInputActivity.class);
        add.putExtra("bid", bid);
        add.putExtra("add_growth", true);
        GrowthInputActivity input = Robolectric.buildActivity(GrowthInputActivity.class, add).setup().get();
        EditText height = input.findViewById(R.id.growth_height_input);
        EditText weight = input.findViewById(R.id.growth_weight_input);
        // Each case holds the height text, the weight text and the ending the alert must have, and
        // endsWith is used because alertText puts the title first.
        String[][] cases = {{"", "", input.getString(R.string.str_growth_required_tip)},
                {"300", "", input.getString(R.string.str_error_height_range)},
                {"70", "0.2", input.getString(R.string.str_error_height_range)}};
        for (String[] c : cases) {
            height.setText(c[0]);
            weight.setText(c[1]);
            // Each try saves and checks the alert, then dismisses it with the positive button so
            // the next case starts with no alert showing.
            GrowthFixture.tapRightTool(input.findViewById(R.id.title_bar));
            assertTrue(GrowthFixture.alertText(), GrowthFixture.alertText().endsWith(c[2]));
            GrowthFixture.tapButton(AlertDialog.BUTTON_POSITIVE);
        }
        // None of the three tries may finish the screen.
        assertTrue(!input.isFinishing());
        // A server refresh confirms that no try created a record.
        assertEquals(0, session.await("/growth/get", session.engine.getGrowthMgr().refreshGrowthList(bid, 0, 20, true)).arg1);
        assertTrue(session.engine.getGrowthMgr().getGrowthList(bid, false).isEmpty());
    }
}
