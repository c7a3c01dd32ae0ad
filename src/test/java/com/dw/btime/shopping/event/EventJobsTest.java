package com.dw.btime.shopping.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventPostItem;
import com.bravero.webser.event.api.EventPostListRes;
import com.bravero.webser.event.api.TrialReport;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.dao.EventTopicDao;
import com.dw.btime.shopping.event.view.EventPostListItem;
import com.dw.btime.shopping.event.view.EventPostListItemView;
import com.dw.btime.shopping.event.view.EventReportItem;
import com.dw.btime.shopping.event.view.EventTopicItem;
import com.dw.btime.shopping.event.view.EventTopicListItemView;
import com.dw.btime.shopping.mall.MallBuyTabTest;
import com.dw.btime.shopping.mediapicker.MediaPicker;
import com.dw.btime.shopping.server.ServerState;
import com.dw.btime.shopping.timeline.TimelineFixture;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The event jobs as a user does them from the topic list: open a topic and like an entry, report
 * an entry and withdraw one's own, enter a photo contest with a picked photo, sign up for a picnic,
 * see one's own posts, open a trial topic's reports and write one with a photo; and the refusals
 * they rest on.
 */
@RunWith(AppTestRunner.class)
public class EventJobsTest {
    /** Topics of stubs/.../data/events.json: photo contest, sign-up, trial. */
    private static final long CONTEST = 501;
    private static final long PICNIC = 502;
    private static final long TRIAL = 503;
    private AppSession session;
    private EventMgr mgr;

    @Before
    public void setUp() throws Exception {
        BTDialog.setIsShowing(false);
        session = AppSession.start();
        session.signIn("event-jobs@example.com", "secret-1");
        mgr = session.engine.getEventMgr();
        assertEquals(0, session.await("/event/topic/list/get", mgr.refreshEventTopicList(0, true)).arg1);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void topicList_opensATopic_andAnEntryIsLikedFromItsRow() {
        post(CONTEST, "big smile");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EventTopicListActivity.class);
        open.putExtra("isRed", false);
        EventTopicListActivity topics = Robolectric.buildActivity(EventTopicListActivity.class, open).setup().get();
        ListView lv = EventTopicListActivity.getListView(topics);
        assertTrue(until(() -> topicIndex(topics, CONTEST) >= 0));
        // the shown topics each show their picture
        assertTrue(until(() -> MallBuyTabTest.picturesShown(lv, EventTopicListItemView.class, R.id.bannerIv) > 0));
        lv.performItemClick(null, lv.getHeaderViewsCount() + topicIndex(topics, CONTEST), 0);

        EventPostListActivity page = open(topics, EventPostListActivity.class);
        assertEquals(CONTEST, page.getIntent().getLongExtra("event_topic_id", 0));
        assertTrue(until(() -> shown(page.mItems).equals("big smile|")));
        EventPostListItemView row = row(page.mListView);
        assertEquals(page.getString(R.string.string_event_post_like), ((TextView) row.findViewById(R.id.likeCount)).getText().toString());
        row.findViewById(R.id.like_bar).performClick();
        assertTrue(until(() -> "1".equals(((TextView) row(page.mListView).findViewById(R.id.likeCount)).getText().toString())));
        assertTrue(mgr.getEventPosts(CONTEST, "latest").get(0).getLiked());
    }

    @Test
    public void joiningTheContest_uploadsThePickedPhoto_andListsTheEntry() throws Exception {
        File photo = TimelineFixture.jpeg("smile.jpg", 40, 30);
        EventPostListActivity page = page(CONTEST);
        page.findViewById(R.id.event_topic_not_join_layout).performClick();
        Intent join = shadowOf(page).getNextStartedActivity();
        EventPostGameCreateActivity form = Robolectric.buildActivity(EventPostGameCreateActivity.class, join).setup().get();

        ViewGroup thumbs = (ViewGroup) form.findViewById(R.id.photo_thumb_view);
        ViewGroup cells = (ViewGroup) thumbs.getChildAt(thumbs.getChildCount() - 1);
        cells.getChildAt(cells.getChildCount() - 1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaPicker.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent();
        ArrayList<String> files = new ArrayList<String>();
        files.add(photo.getPath());
        picked.putStringArrayListExtra("filename", files);
        picked.putExtra("filedate", new long[]{photo.lastModified()});
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked);
        ((EditText) form.findViewById(R.id.edt_des)).setText("our smile");
        clickRightTool(form);
        assertTrue(form.isFinishing());
        shadowOf(page).receiveResult(join, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        final EventPost[] sent = new EventPost[1];
        assertTrue(until(() -> {
            EventPostListRes res = (EventPostListRes) session.await("/event/topic/post/list/get",
                    mgr.refreshEventPostList(CONTEST, "latest", 0, true)).obj;
            sent[0] = res.getList() == null || res.getList().isEmpty() ? null : res.getList().get(0);
            return sent[0] != null;
        }));
        assertEquals("our smile", sent[0].getDes());
        EventPostItem item = sent[0].getItemList().get(0);
        FileData file = GsonUtil.createGson().fromJson(item.getData(), FileData.class);
        ServerState.StoredFile stored = session.server.getState().files.get(file.getFid());
        assertNotNull(stored);
        assertEquals("image/jpeg", stored.contentType);
        assertTrue(until(() -> shown(page.mItems).equals("our smile|")));
    }

    @Test
    public void signingUpForThePicnic_sendsTheFormAndListsTheEntry() {
        // the user's own list, still empty, was looked at before
        assertEquals(0, session.await("/event/owned/post/list/get", mgr.refreshOwnEventPostList(0, true)).arg1);
        EventPostListActivity page = page(PICNIC);
        page.findViewById(R.id.event_topic_not_join_layout).performClick();
        Intent join = shadowOf(page).getNextStartedActivity();
        assertEquals(EventPostRegCreateActivity.class.getName(), join.getComponent().getClassName());
        EventPostRegCreateActivity form = Robolectric.buildActivity(EventPostRegCreateActivity.class, join).setup().get();
        ((EditText) form.findViewById(R.id.content_text)).setText("Two adults, one baby");
        clickRightTool(form);
        assertTrue(until(form::isFinishing));
        shadowOf(page).receiveResult(join, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertTrue(until(() -> shown(page.mItems).equals("Two adults, one baby|")));
        assertTrue(mgr.getEventTopicFromCache(PICNIC).getHasJoin());
        // the stored topic list, shown at the next start, still holds the picnic
        assertTrue(EventTopicDao.Instance().queryTopics("all").stream().anyMatch(t -> t.getTid() == PICNIC));
    }

    @Test
    public void myPosts_fromTheTopicListsTitleBar_listTheUsersEntries() {
        post(CONTEST, "smile entry");
        post(PICNIC, "picnic entry");
        EventTopicListActivity topics = Robolectric.buildActivity(EventTopicListActivity.class).setup().get();
        clickRightTool(topics);
        EventPostOwnListActivity mine = open(topics, EventPostOwnListActivity.class);
        assertTrue(until(() -> shown(mine.mItems).equals("picnic entry|smile entry|")));
        // on the screen the rows show, and the other screen's list of this shared layout covers none of them
        View screen = mine.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        assertTrue(mine.mListView.getHeight() > 0 && mine.mListView.getChildAt(0) instanceof EventPostListItemView);
        assertEquals(0, mine.findViewById(R.id.rv_container).getHeight());
    }

    @Test
    public void aTrialReportWrittenOnTheForm_isListed() throws Exception {
        // the trial topic's row opens its reports
        EventTopicListActivity topics = Robolectric.buildActivity(EventTopicListActivity.class).setup().get();
        ListView lv = EventTopicListActivity.getListView(topics);
        assertTrue(until(() -> topicIndex(topics, TRIAL) >= 0));
        lv.performItemClick(null, lv.getHeaderViewsCount() + topicIndex(topics, TRIAL), 0);
        EventReportListActivity list = open(topics, EventReportListActivity.class);
        assertEquals(TRIAL, list.getIntent().getLongExtra("event_topic_id", 0));
        AppSession.idle(100);
        list.findViewById(R.id.empty_button).performClick();
        Intent write = shadowOf(list).getNextStartedActivity();
        EventCreateReportActivity form = Robolectric.buildActivity(EventCreateReportActivity.class, write).setup().get();
        // each score bar is named in full
        ViewGroup bars = (ViewGroup) form.findViewById(R.id.score_container);
        StringBuilder factors = new StringBuilder();
        for (int i = 0; i < bars.getChildCount(); i++) {
            TextView factor = (TextView) bars.getChildAt(i).findViewById(R.id.tv_title);
            assertTrue(factor.isShown());
            factors.append(factor.getText()).append('|');
        }
        assertEquals("Feel|Odor|Cost|", factors.toString());
        // a photo from the album, uploaded as soon as it is picked
        addReportPhoto(form, "towel.jpg");
        giveScores(form, 100);
        ((EditText) form.findViewById(R.id.experience_edittext)).setText("Soft towel");
        ((EditText) form.findViewById(R.id.advantage_edittext)).setText("Dries fast");
        form.findViewById(R.id.add_photo_btn).performClick();
        assertTrue(until(form::isFinishing));
        shadowOf(list).receiveResult(write, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertTrue(until(() -> {
            List<Common.Item> items = EventReportListActivity.getItems(list);
            return items != null && items.stream().anyMatch(i -> i instanceof EventReportItem
                    && "Soft towel".equals(((EventReportItem) i).trialExperience));
        }));
        TrialReport sent = mgr.getTrialReports(TRIAL).get(0);
        assertEquals(5, (int) sent.getDefaultTrialScore().getScore());
        assertNotNull(session.server.getState().files.get(sent.getPhotos().get(0).getFid()));
    }

    @Test
    public void aTrialReportsPhoto_isStillSentAfterTheScreenTurns() throws Exception {
        assertEquals(0, session.await("/event/trial/reports/get", mgr.refreshTrialReports(TRIAL, null, 0, true)).arg1);
        Intent write = new Intent(RuntimeEnvironment.getApplication(), EventCreateReportActivity.class);
        write.putExtra("event_topic_id", TRIAL);
        ActivityController<EventCreateReportActivity> screen = Robolectric.buildActivity(EventCreateReportActivity.class, write).setup();
        EventCreateReportActivity form = screen.get();
        addReportPhoto(form, "sponge.jpg");

        EventCreateReportActivity turned = screen.recreate().get();
        giveScores(turned, 100);
        ((EditText) turned.findViewById(R.id.experience_edittext)).setText("Soaks well");
        ((EditText) turned.findViewById(R.id.advantage_edittext)).setText("Cheap");
        turned.findViewById(R.id.add_photo_btn).performClick();
        assertTrue(until(turned::isFinishing));
        assertEquals(0, session.await("/event/trial/reports/get", mgr.refreshTrialReports(TRIAL, null, 0, true)).arg1);
        TrialReport sent = mgr.getTrialReports(TRIAL).get(0);
        assertEquals("Soaks well", sent.getTrialExperience());
        assertNotNull(sent.getPhotos());
        assertNotNull(session.server.getState().files.get(sent.getPhotos().get(0).getFid()));
    }

    @Test
    public void anEntryIsReportedFromItsShareBar_andTheUserWithdrawsTheirEntry() {
        post(CONTEST, "my smile");
        EventPostListActivity page = page(CONTEST);
        assertTrue(until(() -> shown(page.mItems).equals("my smile|")));
        row(page.mListView).findViewById(R.id.share_bar).performClick();
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) bar.getContentView().findViewById(R.id.gv_actionbar_share)).performItemClick(null, 7, 7);
        assertTrue(until(() -> page.getString(R.string.event_post_add_success).equals(ShadowToast.getTextOfLatestToast())));

        // the join button of a joined event offers to withdraw the entry
        page.findViewById(R.id.event_topic_not_join_layout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.str_event_group_duiplicate), shadowOf(ask).getMessage().toString());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> shown(page.mItems).isEmpty()));
        assertEquals(0, session.await("/event/topic/list/get", mgr.refreshEventTopicList(0, true)).arg1);
        assertFalse(mgr.getEventTopicFromCache(CONTEST).getHasJoin());
    }

    @Test
    public void forms_refuseWhatIsMissing_andASecondSignUp() {
        // contest entry: a photo is needed, and at most 400 characters
        Intent contest = new Intent(RuntimeEnvironment.getApplication(), EventPostGameCreateActivity.class);
        contest.putExtra("event_topic_id", CONTEST);
        EventPostGameCreateActivity game = Robolectric.buildActivity(EventPostGameCreateActivity.class, contest).setup().get();
        clickRightTool(game);
        assertEquals(game.getString(R.string.str_page_share_img_tip), toast());
        ((EditText) game.findViewById(R.id.edt_des)).setText(new String(new char[401]).replace('\0', 'a'));
        clickRightTool(game);
        assertEquals(game.getString(R.string.str_post_too_long), toast());
        assertFalse(game.isFinishing());

        // trial report: every score, then the experience, then the highlights
        assertEquals(0, session.await("/event/trial/reports/get", mgr.refreshTrialReports(TRIAL, null, 0, true)).arg1);
        Intent trial = new Intent(RuntimeEnvironment.getApplication(), EventCreateReportActivity.class);
        trial.putExtra("event_topic_id", TRIAL);
        EventCreateReportActivity report = Robolectric.buildActivity(EventCreateReportActivity.class, trial).setup().get();
        View submit = report.findViewById(R.id.add_photo_btn);
        submit.performClick();
        assertEquals(report.getString(R.string.msg_score_missing), toast());
        giveScores(report, 50);
        submit.performClick();
        assertEquals(report.getString(R.string.msg_experience_missing), toast());
        ((EditText) report.findViewById(R.id.experience_edittext)).setText("Fine");
        submit.performClick();
        assertEquals(report.getString(R.string.msg_advantage_missing), toast());
        assertFalse(report.isFinishing());
        // leaving the written report asks first; the button that reads Discard drops it
        ((ViewGroup) report.findViewById(R.id.tool_left)).getChildAt(0).performClick();
        AlertDialog discard = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (report.getString(R.string.str_discard).contentEquals(discard.getButton(which).getText())) {
                discard.getButton(which).performClick();
            }
        }
        AppSession.idle(20);
        assertTrue(report.isFinishing());

        // a second sign-up is refused by the server: the form stays open and the entry is not doubled
        post(PICNIC, "we come");
        Intent again = new Intent(RuntimeEnvironment.getApplication(), EventPostRegCreateActivity.class);
        again.putExtra("event_topic_id", PICNIC);
        EventPostRegCreateActivity reg = Robolectric.buildActivity(EventPostRegCreateActivity.class, again).setup().get();
        ((EditText) reg.findViewById(R.id.content_text)).setText("once more");
        clickRightTool(reg);
        AppSession.idle(500);
        assertFalse(reg.isFinishing());
        assertEquals(1, mgr.getEventTopicFromCache(PICNIC).getPostNum().intValue());
    }

    /** Joins a topic through EventMgr with a text-only post. */
    private void post(long tid, String des) {
        EventPost post = new EventPost();
        post.setTid(tid);
        post.setDes(des);
        post.setItemList(new ArrayList<EventPostItem>());
        assertEquals(0, session.await("/event/post/new", mgr.requestCreatePost(post)).arg1);
    }

    /** A topic's page as the topic list opens it, once loaded. */
    private EventPostListActivity page(long tid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventPostListActivity.class);
        intent.putExtra("event_topic_id", tid);
        intent.putExtra("scope", "all");
        EventPostListActivity page = Robolectric.buildActivity(EventPostListActivity.class, intent).setup().get();
        assertTrue(until(() -> page.mState == 0 && page.mItems != null));
        return page;
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static int topicIndex(EventTopicListActivity topics, long tid) {
        List<Common.Item> items = EventTopicListActivity.getItems(topics);
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.get(i) instanceof EventTopicItem && ((EventTopicItem) items.get(i)).tid == tid) {
                return i;
            }
        }
        return -1;
    }

    /** The descriptions of the post rows, in order, each followed by '|'. */
    private static String shown(List<Common.Item> items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.get(i) instanceof EventPostListItem) {
                sb.append(((EventPostListItem) items.get(i)).des).append('|');
            }
        }
        return sb.toString();
    }

    /** Lays the list out on a phone-sized area and gives its first post row. */
    private static EventPostListItemView row(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof EventPostListItemView) {
                return (EventPostListItemView) list.getChildAt(i);
            }
        }
        return null;
    }

    private static void giveScores(EventCreateReportActivity form, int progress) {
        ViewGroup bars = (ViewGroup) form.findViewById(R.id.score_container);
        for (int i = 0; i < bars.getChildCount(); i++) {
            ((SeekBar) bars.getChildAt(i).findViewById(R.id.sb_radio)).setProgress(progress);
        }
    }

    /** Picks a photo for the report from the album and waits until it is uploaded. */
    private static void addReportPhoto(EventCreateReportActivity form, String name) throws Exception {
        File photo = TimelineFixture.jpeg(name, 40, 30);
        form.findViewById(R.id.photo_view_first_col).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaPicker.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent();
        picked.putExtra("multi_sel", false);
        picked.putExtra("filename", photo.getPath());
        picked.putExtra("filedate", photo.lastModified());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked);
        assertTrue(until(() -> form.findViewById(R.id.photo_fade_view).getVisibility() != View.VISIBLE));
    }

    private static void clickRightTool(Activity activity) {
        ViewGroup right = (ViewGroup) activity.findViewById(R.id.tool_right);
        right.getChildAt(0).performClick();
    }

    /** The latest tip, once the posted toasts have shown. */
    private static String toast() {
        AppSession.idle(10);
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppSession.idle(30);
        }
        return done.getAsBoolean();
    }
}
