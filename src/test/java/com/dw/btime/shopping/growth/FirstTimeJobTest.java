/*
 * Runs the first-time screens end to end under AppTestRunner with Robolectric. setUp gives each
 * test a signed-in session and a new baby from GrowthFixture, and tearDown stops that session. The
 * first test goes from a timeline built for the baby, through the add popup, to FirstTimeActivity.
 * There it clicks an empty milestone row, saves text in AddRecoder, and builds the screen again
 * from the same intent to find that text listed. The second test checks what FirstTimeInput
 * returns and keeps as history, and two helpers scan the list adapter for FTListItem rows.
 */
package com.dw.btime.shopping.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.FirstTimeActivity;
import com.dw.btime.shopping.FirstTimeInput;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.view.FTListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * First times: opened from the timeline's action bar, an empty milestone picked, recorded and then
 * listed; a first time named by hand.
 */
@RunWith(AppTestRunner.class)
public class FirstTimeJobTest {
    private AppSession session;
    /**
     * Id of the baby made in setUp; it goes out as the "bid" extra and is expected back in the
     * intents the screens start.
     */
    private long bid;

    @Before
    public void setUp() throws Exception {
        session = GrowthFixture.signedIn("first@example.com");
        bid = GrowthFixture.baby(session, "Ada");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void pickMilestoneRecordItAndSeeItListed() {
        // the timeline's add tool, then the bar's "First time"
        Intent timelineOf = new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class);
        timelineOf.putExtra("bid", bid);
        // setup() runs the activity through create, start and resume, and visible() attaches its
        // window, so title-bar views can be clicked and measured.
        TimeLineActivity timeline = Robolectric.buildActivity(TimeLineActivity.class, timelineOf).setup().visible().get();
        GrowthFixture.tapRightTool(timeline.findViewById(R.id.tb_timeline));
        // The add tool shows a PopupWindow, and the application shadow returns the last one shown,
        // whose content holds the GridView of actions.
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView actions = bar.getContentView().findViewById(R.id.action_bar_container);
        // each slot of the bar is labelled for what it opens
        AppSession.idle(20);
        // Labels are joined with ", " so one assert pins the whole order; a slot that is hidden or
        // has zero width fails first, inside the loop.
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < actions.getChildCount(); i++) {
            TextView label = actions.getChildAt(i).findViewById(R.id.action_bar_item_text);
            assertTrue(label.isShown() && label.getWidth() > 0);
            labels.append(i > 0 ? ", " : "").append(label.getText());
        }
        assertEquals("Camera, Video, Audio, Gallery, Text, First time", labels.toString());
        // "Text" opens the recorder on text alone
        actions.performItemClick(null, 4, 4);
        // The click at position 4, the fifth slot (Text in the asserted order), queues the
        // recorder's intent on the timeline's shadow.
        Intent text = shadowOf(timeline).getNextStartedActivity();
        assertEquals(AddRecoder.class.getName(), text.getComponent().getClassName());
        // The text-only recorder is told apart by the absence of the action_type extra.
        assertTrue(!text.hasExtra("action_type"));
        // The bar is opened again and the latest popup's grid is looked up afresh, so the click at
        // position 5 reaches the bar now shown.
        GrowthFixture.tapRightTool(timeline.findViewById(R.id.tb_timeline));
        actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.action_bar_container);
        actions.performItemClick(null, 5, 5);
        Intent open = shadowOf(timeline).getNextStartedActivity();
        assertEquals(FirstTimeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bid, open.getLongExtra("bid", 0));
        FirstTimeActivity screen = Robolectric.buildActivity(FirstTimeActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.lv_list);
        // Rows may not exist right after setup, so the looper is idled until some empty milestone
        // appears.
        GrowthFixture.waitFor(() -> emptySlot(list) >= 0);

        // tap an empty milestone: the recorder opens on that first time
        int pos = emptySlot(list);
        // The adapter builds a new row view for that position, and clicking its left container
        // fires the row's listener without the row being laid out on screen.
        View row = list.getAdapter().getView(pos, null, list);
        row.findViewById(R.id.rl_left_container).performClick();
        Intent record = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddRecoder.class.getName(), record.getComponent().getClassName());
        // The chosen milestone travels as ft_selected_index; with -1 as the default, a missing
        // extra fails.
        assertTrue(record.getIntExtra("ft_selected_index", -1) >= 0);

        AddRecoder recorder = Robolectric.buildActivity(AddRecoder.class, record).setup().get();
        ((EditText) recorder.findViewById(R.id.content_input)).setText("laughed out loud");
        // The title bar's right tool saves, and the recorder finishing is taken as the sign that
        // saving is done.
        GrowthFixture.tapRightTool(recorder.findViewById(R.id.title_bar));
        GrowthFixture.waitFor(recorder::isFinishing);

        // a new visit lists it as done
        FirstTimeActivity again = Robolectric.buildActivity(FirstTimeActivity.class, open).setup().get();
        // The screen is built from the same open intent, so the same baby's list loads anew
        // instead of reusing the first screen's adapter.
        ListView rows = again.findViewById(R.id.lv_list);
        GrowthFixture.waitFor(() -> recorded(rows) != null);
        assertEquals("laughed out loud", recorded(rows));
    }

    @Test
    public void nameTypedByHandIsReturnedAndRemembered() {
        Intent input = new Intent(RuntimeEnvironment.getApplication(), FirstTimeInput.class);
        FirstTimeInput screen = Robolectric.buildActivity(FirstTimeInput.class, input).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText("First swim");
        GrowthFixture.tapRightTool(screen.findViewById(R.id.titlebar));
        // The save finishes the screen at once with RESULT_OK, so no waiting beyond tapRightTool's
        // idle is needed.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // the "First " that the screen shows before every name is not part of it
        assertEquals("swim", shadowOf(screen).getResultIntent().getStringExtra("last_input_ft_name"));

        // the next time the name is offered in the history
        FirstTimeInput next = Robolectric.buildActivity(FirstTimeInput.class, input).setup().get();
        // History lives in lv_name, with the saved name at position 0 followed by a row carrying
        // the clear-history text.
        ListView history = next.findViewById(R.id.lv_name);
        assertEquals("swim", history.getAdapter().getItem(0));
        assertEquals(next.getString(R.string.str_clear_input_history), history.getAdapter().getItem(1));
    }

    /** Adapter position of the first row whose left slot is an empty milestone, or -1. */
    private static int emptySlot(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The adapter null check sits in the loop condition, so a list without an adapter yields
        // -1 instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            // A slot counts as empty when acti1 is null and type is 0; items that are not
            // FTListItem, such as header entries, are skipped.
            if (o instanceof FTListItem && ((FTListItem) o).acti1 == null && ((FTListItem) o).type == 0) {
                return i;
            }
        }
        return -1;
    }

    /** The description of the first recorded first time shown, or null. */
    private static String recorded(ListView list) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            // Both acti1 and its des must be non-null, and des is turned into a String with
            // toString so it compares with the typed text.
            if (o instanceof FTListItem && ((FTListItem) o).acti1 != null && ((FTListItem) o).acti1.des != null) {
                return ((FTListItem) o).acti1.des.toString();
            }
        }
        // A null result keeps waitFor polling until a described row shows up.
        return null;
    }
}
