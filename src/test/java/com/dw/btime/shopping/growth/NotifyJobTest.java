/*
 * Tests notification paths under Robolectric and reads what was posted from the shadow
 * NotificationManager. The paths are NotificationService's unread check, vaccine and Mother's Day
 * alarms, and the push receiver. Alarms are never waited out: Utils.setVaccAlarmIntent schedules
 * them, the tests read the saved intents from ShadowAlarmManager, filter them by their extras and
 * deliver them by calling AlarmReceiver.onReceive directly. notifications() returns all posted
 * notifications, and text() reads their body, so assertions compare that text with formatted
 * string resources. The tests also check the extras of the intent each notification opens.
 * GrowthFixture gives every test a fresh signed-in session, which tearDown stops.
 */
package com.dw.btime.shopping.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.bravero.webser.vaccine.api.VaccineInfo;
import com.dw.btime.shopping.AlarmReceiver;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.NotificationService;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.getui.GetuiPushMessageReceiver;
import com.dw.btime.shopping.server.ServerState;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Notifications: the service's unread check, the vaccine alarm and a push message each post a
 * notification that opens the main tab screen.
 */
@RunWith(AppTestRunner.class)
public class NotifyJobTest {
    private AppSession session;
    /**
     * The application is used both to reach system services and to format the expected string
     * resources.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        session = GrowthFixture.signedIn("notify@example.com");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void serviceTellsOfUnreadMessages() {
        // The server-side account is found by the session's token, and its unread map is seeded
        // with 2 under "notification".
        ServerState.Account account = session.server.getState().findSession(session.config.getToken()).account;
        account.unread.put("notification", 2);
        session.config.setLastGetuiRecTime(0);
        // the app is in the background
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // setProcesses sets the list the shadow ActivityManager reports, so this single cached
        // process is all the service can see.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        // create() runs the service's onCreate, and the check finishes later, so the test polls
        // until a notification exists.
        Robolectric.buildService(NotificationService.class).create();
        GrowthFixture.waitFor(() -> !notifications().isEmpty());
        Notification shown = notifications().get(0);
        // The seeded count of 2 shows both in the prompt text and in the config's unread count.
        assertEquals(app.getString(R.string.str_noti_prompt, 2), text(shown));
        assertEquals(2, session.config.getUnreadNotiCount());
        // getSavedIntent unwraps the intent inside the notification's PendingIntent.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.dw.btime.shopping.MainTabActivity", open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("fromnotification", false));
    }

    @Test
    public void vaccineAlarmRemindsAndOpensTheVaccines() {
        // GrowthFixture makes Zoe one year old, with the user as her mum.
        long bid = GrowthFixture.baby(session, "Zoe");
        // the schedule of the client config (the app asks for it after its auth); Hepatitis A is 14
        assertEquals(0, session.await("/commons/client/config/get",
                session.engine.getCommonMgr().refreshGetClientConfig()).arg1);
        // This item sets only the vaccine code, so its name must come from the fetched client
        // config.
        BabyVaccineItem item = new BabyVaccineItem();
        item.setVaccd(14);
        // given a date, not yet taken
        item.setStatus(CommonUI.VaccineStatus.VACCINE_STATE_UNCOMPLETEED);
        // The date is 10 days ahead: 10L × 86400000 ms. The L keeps the product in long.
        item.setVaccDate(new Date(System.currentTimeMillis() + 10L * 86400000L));
        // and one the user added, due earlier: its name is in its vaccInfo, as the vaccine cell saves it
        BabyVaccineItem own = new BabyVaccineItem();
        VaccineInfo ownInfo = new VaccineInfo();
        ownInfo.setName("Typhoid");
        own.setVaccInfo(GsonUtil.createGson().toJson(ownInfo));
        own.setStatus(CommonUI.VaccineStatus.VACCINE_STATE_UNCOMPLETEED);
        // Due in 6 days, so it is earlier than the code-14 item.
        own.setVaccDate(new Date(System.currentTimeMillis() + 6L * 86400000L));
        List<BabyVaccineItem> items = new ArrayList<BabyVaccineItem>();
        items.add(item);
        items.add(own);
        // Both items are sent for the baby in one request.
        assertEquals(0, session.await("/vaccine/baby/item/add", session.engine.getVaccineMgr().addVaccinesByBid(bid, items)).arg1);

        Utils.setVaccAlarmIntent(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The filter below ignores other scheduled alarms, so it is enough that eight or more
        // exist.
        GrowthFixture.waitFor(() -> alarms.getScheduledAlarms().size() >= 8);
        // each vaccine's alarm fires three days ahead (a birthday alarm may be there too)
        List<ShadowAlarmManager.ScheduledAlarm> threeDays = new ArrayList<ShadowAlarmManager.ScheduledAlarm>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent fired = shadowOf(a.operation).getSavedIntent();
            // The prompt time is compared exactly with 3f; a missing extra reads as -1 and is left
            // out.
            if (fired.getStringExtra("alarm_vacc_name") != null && fired.getFloatExtra("alarm_prompt_time", -1) == 3f) {
                threeDays.add(a);
            }
        }
        // Exactly one three-day alarm per vaccine, so two in all.
        assertEquals(2, threeDays.size());
        for (ShadowAlarmManager.ScheduledAlarm a : threeDays) {
            // Each alarm's saved intent is delivered straight to the receiver, as if the alarm had
            // fired.
            new AlarmReceiver().onReceive(app, shadowOf(a.operation).getSavedIntent());
        }
        List<String> texts = new ArrayList<String>();
        for (Notification n : notifications()) {
            texts.add(text(n));
        }
        // The order of posting is not asserted: sorting puts "Hepatitis A" before "Typhoid", and
        // joining with "|" compares both in one string.
        Collections.sort(texts);
        assertEquals(app.getString(R.string.str_vacc_prompt_other, "Zoe", 3, "Hepatitis A") + "|"
                + app.getString(R.string.str_vacc_prompt_other, "Zoe", 3, "Typhoid"), String.join("|", texts));

        // Only the first posted notification's open intent is checked, for the vaccine flags and
        // Zoe's bid.
        Notification shown = notifications().get(0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("from_vacc_noti", false));
        assertTrue(open.getBooleanExtra("need_to_vacc", false));
        assertEquals(bid, open.getLongExtra("bid", 0));
    }

    @Test
    public void mothersDayIsRemindedForTheBabyWhoseMomTheUserIs() {
        // Zoe has the mom relationship and Max the dad one, so only Zoe should get the reminder.
        GrowthFixture.baby(session, "Zoe", Utils.RELATIONSHIP_MOM);
        GrowthFixture.baby(session, "Max", Utils.RELATIONSHIP_DAD);
        Utils.setVaccAlarmIntent(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // the Mother's Day alarms are scheduled last, so wait for them and not for the first alarm
        List<Intent> mothersDay = new ArrayList<Intent>();
        GrowthFixture.waitFor(() -> {
            // The list is rebuilt on each poll, so repeated polls do not add the same intents
            // twice.
            mothersDay.clear();
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                Intent fired = shadowOf(a.operation).getSavedIntent();
                // Keeps the alarms whose alarm_type is 3 and whose prompt time is 0f.
                if (fired.getIntExtra("alarm_type", -1) == 3 && fired.getFloatExtra("alarm_prompt_time", -1) == 0f) {
                    mothersDay.add(fired);
                }
            }
            return !mothersDay.isEmpty();
        });
        for (Intent fired : mothersDay) {
            // Every matching alarm is delivered, yet only one notification is expected, and it
            // names Zoe.
            new AlarmReceiver().onReceive(app, fired);
        }
        assertEquals(1, notifications().size());
        assertEquals(app.getString(R.string.str_mothers_prompt_now, "Zoe"), text(notifications().get(0)));
    }

    @Test
    public void pushMessageOfThisUserIsShown_clientIdTurnsPushOn() {
        // The payload carries the signed-in user's uid; the second push below uses uid + 1.
        long uid = session.engine.getUserMgr().getUID();
        Intent push = new Intent("com.igexin.sdk.action.PUSH");
        push.putExtra("action", 10001);
        // The payload is JSON sent as bytes; its msgText becomes the notification text, and its
        // unreadNotifi becomes the config's unread count.
        push.putExtra("payload", ("{\"uid\":" + uid + ",\"msgType\":0,\"type\":3001,"
                + "\"msgText\":\"Dad commented\",\"unreadNotifi\":4}").getBytes());
        new GetuiPushMessageReceiver().onReceive(app, push);
        assertEquals("Dad commented", text(notifications().get(0)));
        assertEquals(4, session.config.getUnreadNotiCount());

        // another account's push is dropped
        push.putExtra("payload", ("{\"uid\":" + (uid + 1) + ",\"msgType\":0,\"type\":3001,"
                + "\"msgText\":\"Not yours\",\"unreadNotifi\":9}").getBytes());
        // The same intent is reused; putExtra replaces the payload with one for another uid.
        new GetuiPushMessageReceiver().onReceive(app, push);
        // Neither a second notification nor a new count comes from it: the list stays at one and
        // the count stays at 4.
        assertEquals(1, notifications().size());
        assertEquals(4, session.config.getUnreadNotiCount());

        Intent cid = new Intent("com.igexin.sdk.action.PUSH");
        cid.putExtra("action", 10002);
        cid.putExtra("clientid", "cid-1");
        // The clientid extra is stored as the config's client id.
        new GetuiPushMessageReceiver().onReceive(app, cid);
        assertEquals("cid-1", session.config.getGetuiClientId());
    }

    @Test
    public void alarmOfAnUnknownBabyIsDropped_textlessPushTellsTheUnreadCount() {
        Intent alarm = new Intent(app, AlarmReceiver.class);
        // 999 is used as a bid that no baby here has, so the receiver finds no baby to post for.
        alarm.putExtra("alarm_baby_id", 999L);
        alarm.putExtra("alarm_type", 0);
        alarm.putExtra("alarm_prompt_time", 0f);
        new AlarmReceiver().onReceive(app, alarm);
        assertTrue(notifications().isEmpty());

        Intent push = new Intent("com.igexin.sdk.action.PUSH");
        push.putExtra("action", 10001);
        // This payload has no msgText, so the text is notify_message_unread formatted with the
        // unread count of 3.
        push.putExtra("payload", ("{\"uid\":" + session.engine.getUserMgr().getUID()
                + ",\"msgType\":0,\"type\":10001,\"unreadNotifi\":3}").getBytes());
        new GetuiPushMessageReceiver().onReceive(app, push);
        assertEquals(app.getString(R.string.notify_message_unread, 3), text(notifications().get(0)));
    }

    private List<Notification> notifications() {
        // getAllNotifications lists every notification posted so far in this test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification n) {
        // Returns null, not an empty string, when the notification has no EXTRA_TEXT.
        CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
        return text == null ? null : text.toString();
    }
}
