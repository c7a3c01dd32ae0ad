/*
 * Walks a baby's vaccine schedule through VaccineActivity and VaccineCellActivity, checking each
 * change against the server by reloading the stored list. setUp signs in, adds the baby "Mia" and
 * fetches the client config. The first test checks the five rows and their done or open state, the
 * MMR due date and the first-visit alert. It then marks MMR done and adds a custom vaccine before
 * deleting it. The second test checks the rules for a custom name. Rows are read from the adapter
 * as "name:done" or "name:open" strings and located by name.
 */
package com.dw.btime.shopping.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.VaccineActivity;
import com.dw.btime.shopping.VaccineCellActivity;
import com.dw.btime.shopping.view.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The baby's vaccine schedule (the vaccines that must be taken): the due ones marked done at the
 * first visit, a later one marked done in its cell, an extra vaccine added and removed, all kept by
 * the server.
 */
@RunWith(AppTestRunner.class)
public class VaccineJobTest {
    private AppSession session;
    /**
     * Id of the baby added in setUp; sent as the "bid" extra to every screen and used for every
     * server read.
     */
    private long bid;

    @Before
    public void setUp() throws Exception {
        session = GrowthFixture.signedIn("vacc@example.com");
        bid = GrowthFixture.baby(session, "Mia");
        // the schedule comes with the client config (the app asks for it after its auth)
        assertEquals(0, session.await("/commons/client/config/get",
                session.engine.getCommonMgr().refreshGetClientConfig()).arg1);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void scheduleMarkDoneAddRemove() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VaccineActivity.class);
        open.putExtra("bid", bid);
        // visible() attaches the window, so rows are laid out and getChildAt below returns real
        // views.
        VaccineActivity screen = Robolectric.buildActivity(VaccineActivity.class, open).setup().visible().get();
        ListView list = screen.findViewById(R.id.listview_vaccine);
        GrowthFixture.waitFor(() -> rows(list).size() == 5);
        // The brackets are stripped from the list's string so it compares as one comma-separated
        // line; the four vaccines already due show as done on this first visit.
        assertEquals("BCG:done, Hepatitis B:done, Hepatitis B:done, Polio:done, MMR:open",
                rows(list).toString().replaceAll("[\\[\\]]", ""));
        assertTrue(list.isShown());
        // the open one falls due at 18 months of 30 days
        Calendar due = Calendar.getInstance();
        due.setTime(session.engine.getBabyMgr().getBaby(bid).getBirthday());
        // 18 × 30 = 540 days after the birthday; the row's tv_date must show that day as
        // yyyy-MM-dd.
        due.add(Calendar.DAY_OF_YEAR, 18 * 30);
        // Child views are indexed from the first visible position, so the adapter position is
        // shifted by it.
        View row = list.getChildAt(position(list, "MMR") - list.getFirstVisiblePosition());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(due.getTime()),
                ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        // Four stored items match the four done rows; the open MMR is not stored until it is
        // marked.
        assertEquals(4, stored().size());
        // the first visit reminds to keep the baby's profile right
        assertTrue(GrowthFixture.alertText().endsWith(screen.getString(R.string.str_show_baby_profile)));
        GrowthFixture.tapButton(AlertDialog.BUTTON_POSITIVE);

        // MMR: open its cell and set it done
        list.performItemClick(null, position(list, "MMR"), 0);
        Intent cell = shadowOf(screen).getNextStartedActivity();
        VaccineCellActivity mmr = Robolectric.buildActivity(VaccineCellActivity.class, cell).setup().get();
        // The status view opens a choice list, and item 1 of it sets the vaccine done, as the
        // check on id 5 below confirms. The left title tool saves and closes the cell.
        mmr.findViewById(R.id.fl_status).performClick();
        GrowthFixture.tapItem(1);
        GrowthFixture.tapLeftTool(mmr.findViewById(R.id.titlebar));
        GrowthFixture.waitFor(mmr::isFinishing);
        // Looks up id 5 in a fresh server list, the item the test expects to be MMR, now stored as
        // completed.
        assertEquals(CommonUI.VaccineStatus.VACCINE_STATE_COMPLETEED, find(stored(), 5).getStatus().intValue());

        // the add tool offers one's own vaccine and the optional ones; add one's own: a name, finish
        GrowthFixture.tapRightTool(screen.findViewById(R.id.title_bar));
        // The custom entry is listed first and the optional vaccines after it, so item 0 below
        // opens the custom form.
        assertEquals("Custom vaccine, Hib (dose 1), Rotavirus (dose 1), Influenza (dose 1), Hepatitis A (dose 1)",
                String.join(", ", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getItems()));
        GrowthFixture.tapItem(0);
        VaccineCellActivity custom = Robolectric.buildActivity(VaccineCellActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) custom.findViewById(R.id.edt_custom_vaccine_name)).setText("Typhoid");
        GrowthFixture.tapRightTool(custom.findViewById(R.id.titlebar));
        GrowthFixture.waitFor(custom::isFinishing);
        // The four done items, MMR and Typhoid make six stored.
        assertEquals(6, stored().size());

        // a new visit lists it; its cell removes it
        VaccineActivity again = Robolectric.buildActivity(VaccineActivity.class, open).setup().get();
        // Reusing the first intent builds a new VaccineActivity, which reloads the list and must
        // now show Typhoid as open.
        ListView rows = again.findViewById(R.id.listview_vaccine);
        GrowthFixture.waitFor(() -> rows(rows).contains("Typhoid:open"));
        rows.performItemClick(null, position(rows, "Typhoid"), 0);
        VaccineCellActivity typhoid = Robolectric.buildActivity(VaccineCellActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        GrowthFixture.tapRightTool(typhoid.findViewById(R.id.titlebar));
        // The right tool of a stored custom cell offers delete; confirming it removes the item on
        // the server, leaving five.
        GrowthFixture.tapButton(typhoid.getString(R.string.str_delete));
        GrowthFixture.waitFor(typhoid::isFinishing);
        assertEquals(5, stored().size());
    }

    @Test
    public void ownVaccineNeedsANameOfAtMost30Letters() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), VaccineCellActivity.class);
        add.putExtra("bid", bid);
        // The two flags open the cell as a new custom vaccine, with an empty name field.
        add.putExtra("vaccine_is_add", true);
        add.putExtra("vaccine_is_custom_add", true);
        VaccineCellActivity cell = Robolectric.buildActivity(VaccineCellActivity.class, add).setup().get();
        EditText name = cell.findViewById(R.id.edt_custom_vaccine_name);
        // A blank of spaces gives the name-needed toast, and the second name, 34 characters long,
        // gives the too-long toast.
        String[][] cases = {{"  ", cell.getString(R.string.vaccine_name_need)},
                {"A vaccine with a name far too long", cell.getString(R.string.vaccine_name_more)}};
        for (String[] c : cases) {
            name.setText(c[0]);
            GrowthFixture.tapRightTool(cell.findViewById(R.id.titlebar));
            // The toast may be posted after the tap, so the main loop is idled briefly before
            // reading it.
            AppSession.idle(20);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Both refusals leave the cell open and store nothing.
        assertTrue(!cell.isFinishing());
        assertTrue(stored().isEmpty());
    }

    private List<BabyVaccineItem> stored() {
        // Refreshes from the server before reading, so the list is what the server keeps, not a
        // screen's copy; a null list becomes empty so callers can take its size.
        session.await("/vaccine/baby/data/get", session.engine.getVaccineMgr().refreshVaccineListByBid(bid, false));
        List<BabyVaccineItem> items = session.engine.getVaccineMgr().getVaccineListByBid(bid);
        return items != null ? items : new ArrayList<BabyVaccineItem>();
    }

    private static BabyVaccineItem find(List<BabyVaccineItem> items, int vaccId) {
        for (BabyVaccineItem item : items) {
            // getVaccId is boxed, so the null test comes first to keep unboxing away from null;
            // the method returns null when no item matches.
            if (item.getVaccId() != null && item.getVaccId() == vaccId) {
                return item;
            }
        }
        return null;
    }

    /** "name:done|open" of each row shown. */
    private static List<String> rows(ListView list) {
        List<String> shown = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            if (o instanceof Common.VaccineItem) {
                Common.VaccineItem v = (Common.VaccineItem) o;
                // Any status other than completed counts as open.
                shown.add(v.name + (v.status == CommonUI.VaccineStatus.VACCINE_STATE_COMPLETEED ? ":done" : ":open"));
            }
        }
        return shown;
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            // Matches the first row with that exact name; -1 when none does.
            if (o instanceof Common.VaccineItem && name.equals(((Common.VaccineItem) o).name)) {
                return i;
            }
        }
        return -1;
    }
}
