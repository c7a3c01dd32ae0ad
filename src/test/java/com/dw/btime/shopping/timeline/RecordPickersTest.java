/*
 * Tests the date and privacy pickers of the text record screen. Each picker is reached by tapping
 * a row of the record screen. The started intent is then built into its own activity, and the
 * picker's result code and intent are handed back with receiveResult, since separately built
 * activities pass no results by themselves. After the record is saved, the test polls the server
 * until the record arrives and checks its text, its day and its visible list.
 */
package com.dw.btime.shopping.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityListRes;
import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SelectActPrivacyActivity;
import com.dw.btime.shopping.SelectActTimeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * A text record with a date picked on the time screen and "only me" picked on the privacy screen:
 * the record screen shows both choices and the server gets the date and the visible list.
 */
@RunWith(AppTestRunner.class)
public class RecordPickersTest {
    /**
     * The baby id the record screen is opened for and the list is refreshed by.
     */
    private static final long BID = 7272;
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        TimelineFixture.babyOf(session, "dad@example.com", BID);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Opens the screen a row of the record screen starts, and hands its result back. */
    private static <T extends android.app.Activity> T open(AddRecoder recoder, int row, Class<T> type) {
        recoder.findViewById(row).performClick();
        Intent started = shadowOf(recoder).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void aPickedDateAndOnlyMe_reachTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRecoder.class);
        intent.putExtra("bid", BID);
        AddRecoder recoder = Robolectric.buildActivity(AddRecoder.class, intent).setup().get();
        ((EditText) recoder.findViewById(R.id.content_input)).setText("first walk");

        // the time screen: "another day" opens a date picker
        SelectActTimeActivity time = open(recoder, R.id.content_time, SelectActTimeActivity.class);
        // This row opens a DatePickerDialog, read back as the latest shown dialog.
        time.findViewById(R.id.rl_other).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Ten days back from today; Calendar rolls the month and year, so 5 March becomes 23
        // February.
        day.add(Calendar.DAY_OF_MONTH, -10);
        ((DatePickerDialog) dialog).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((DatePickerDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppSession.idle(20);
        assertTrue(time.isFinishing());
        // The request intent from the record screen pairs the time screen's result code and intent
        // with the right request.
        shadowOf(recoder).receiveResult(shadowOf(recoder).getNextStartedActivityForResult().intent,
                shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        String shownTime = ((TextView) recoder.findViewById(R.id.time_text)).getText().toString();
        // A picked day shows with the custom-date prefix instead of a preset label.
        assertTrue(shownTime, shownTime.startsWith(recoder.getString(R.string.str_date_custom)));

        // the privacy screen: the "only me" row, then back
        SelectActPrivacyActivity privacy = open(recoder, R.id.act_privacy, SelectActPrivacyActivity.class);
        TextView onlyMe = (TextView) privacy.findViewById(R.id.tv_all);
        // The row under tv_all carries the str_activity_privacy_family_less text, which is what
        // gets picked here.
        assertEquals(privacy.getString(R.string.str_activity_privacy_family_less), onlyMe.getText().toString());
        privacy.findViewById(R.id.rl_timeline_all).performClick();
        // The left tool closes the privacy screen and returns the pick as its result.
        TimelineFixture.tapTool(privacy, false);
        assertTrue(privacy.isFinishing());
        shadowOf(recoder).receiveResult(shadowOf(recoder).getNextStartedActivityForResult().intent,
                shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        assertEquals(onlyMe.getText().toString(),
                ((TextView) recoder.findViewById(R.id.privacy_text)).getText().toString());

        // The right tool saves the record; the screen finishing shows the save was accepted.
        TimelineFixture.tapTool(recoder, true);
        assertTrue(recoder.isFinishing());
        final Activity[] sent = new Activity[1];
        assertTrue(TimelineFixture.until(() -> {
            ActivityListRes res = (ActivityListRes) session.await("/acti/get",
                    session.engine.getActivityMgr().refreshActivityList(BID, "baby", 0, 0)).obj;
            sent[0] = res.getList() != null && !res.getList().isEmpty() ? res.getList().get(0) : null;
            return sent[0] != null;
        }));
        assertEquals("first walk", sent[0].getDes());
        Calendar got = Calendar.getInstance();
        got.setTime(sent[0].getActiTime());
        // Only the day of the year is compared, since the time of day sent is not fixed.
        assertEquals(day.get(Calendar.DAY_OF_YEAR), got.get(Calendar.DAY_OF_YEAR));
        // Spaces are stripped, so "[uid]" matches whether or not the server spaces its list.
        assertEquals("[" + session.engine.getUserMgr().getUID() + "]", sent[0].getVisible().replace(" ", ""));
    }
}
