/*
 * Robolectric tests drive the parent-assist screens against the session's server state.
 * PgntFixture signs a parent in and adds babies. The baby list passes a bid to the task list,
 * where taps on task rows mark tasks done or undone, and the completed list and the manager's
 * counts are then checked. Each test gets a fresh AppSession in setUp, which is stopped in
 * tearDown. The helpers read task rows back out of a ListView's adapter or ask the server for
 * completed tasks, and PgntFixture.waitFor polls because loads and posts finish asynchronously.
 */
package com.dw.btime.shopping.parentassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.IBaby;
import com.bravero.webser.parentassist.api.ParentTask;
import com.bravero.webser.parentassist.api.ParentTaskListRes;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.bpgnt.PgntFixture;
import com.dw.btime.shopping.engine.ParentAstMgr;
import com.dw.btime.shopping.engine.dao.ParentAstTaskInfoDao;
import com.dw.btime.shopping.parentassist.view.ParentAstTaskItem;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Job 9.4: the tasks and reading of a baby's week of age, completing a task, the completed list. */
@RunWith(AppTestRunner.class)
public class ParentAstTasksTest {
    /**
     * Created afresh for every test by setUp and stopped by tearDown, so no server or engine state
     * carries over between tests.
     */
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = PgntFixture.signedIn("parent-tasks@example.com");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void completingATaskOfTheBabysWeek_listsItAmongTheCompleted() {
        long bid = PgntFixture.baby(session, "Leo", -7, IBaby.BABY_TYPE_NORMAL);
        PgntFixture.baby(session, "Bump", 100, IBaby.BABY_TYPE_PREGNANT);
        ParentAstBabyList babies = Robolectric.buildActivity(ParentAstBabyList.class).setup().get();
        // Two babies were added, but only one row is expected, so the pregnant-type baby is left
        // out of this list.
        assertEquals(1, babies.mBabyList.size());
        // Header views take the first mHeadViewCount positions, so that position is the first baby
        // row.
        babies.mListView.performItemClick(null, babies.mHeadViewCount, 0);
        Intent toTasks = shadowOf(babies).getNextStartedActivityForResult().intent;
        assertEquals(bid, toTasks.getLongExtra("bid", 0));

        ParentAstTaskListActivity tasks = Robolectric.buildActivity(ParentAstTaskListActivity.class, toTasks).setup().get();
        ListView list = tasks.findViewById(R.id.lv_items);
        // shown counts only ParentAstTaskItem rows, so other rows such as the week's article do
        // not count towards the three tasks.
        PgntFixture.waitFor(() -> shown(list).size() == 3);
        assertEquals("Register the birth.", shown(list).get(0));
        // The row is found by its text rather than a fixed index, so header and article rows may
        // sit anywhere.
        int at = position(list, "Book the six-week check.");
        list.performItemClick(null, at, 0);
        // Completion is checked on the server, not on screen; the six-week check is expected to
        // carry task id 2.
        PgntFixture.waitFor(() -> completed(bid).size() == 1);
        assertEquals(2, (int) completed(bid).get(0).getTaskId());

        // the week's article opens in the library's page
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every article row in the adapter is clicked, and the activity started last is
            // checked below.
            if (list.getAdapter().getItem(i) instanceof TreasuryArticleItem) {
                list.performItemClick(null, i, 0);
            }
        }
        Intent toArticle = shadowOf(tasks).getNextStartedActivityForResult().intent;
        assertEquals(TreasuryWebActivity.class.getName(), toArticle.getComponent().getClassName());
        assertEquals("https://www.example.com/lib/101.html", toArticle.getStringExtra("webview_url"));

        PgntFixture.tapTool(tasks, R.id.tb_title, true);
        // Item 0 of the title tool's menu opens the completed list, which is started without
        // expecting a result.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent toDone = shadowOf(tasks).getNextStartedActivity();
        ParentAstCompleteListActivity done = Robolectric.buildActivity(ParentAstCompleteListActivity.class, toDone).setup().get();
        ListView doneList = done.findViewById(R.id.listview);
        PgntFixture.waitFor(() -> shown(doneList).size() == 1);
        assertEquals("Book the six-week check.", shown(doneList).get(0));
    }

    @Test
    public void tappingADoneTaskUndoesIt_aRefusedTapIsUndoneOnScreen() {
        long bid = PgntFixture.baby(session, "Mia", -7, IBaby.BABY_TYPE_NORMAL);
        ParentAstTaskListActivity tasks = Robolectric.buildActivity(ParentAstTaskListActivity.class,
                new Intent().putExtra("bid", bid)).setup().get();
        ListView list = tasks.findViewById(R.id.lv_items);
        PgntFixture.waitFor(() -> shown(list).size() == 3);
        int at = position(list, "Register the birth.");
        list.performItemClick(null, at, 0);
        PgntFixture.waitFor(() -> completed(bid).size() == 1);
        // A second tap on the same row undoes the task, so the server's completed list returns to
        // empty.
        list.performItemClick(null, at, 0);
        PgntFixture.waitFor(() -> completed(bid).isEmpty());

        // the baby leaves the account elsewhere: the server refuses the next tap
        session.server.getState().findSession(session.config.getToken()).account.babyIds.remove(bid);
        list.performItemClick(null, at, 0);
        // Right after the tap the row already shows status 1, before the server answers. The wait
        // below then expects the refusal to turn it back.
        assertEquals(1, ((ParentAstTaskItem) list.getAdapter().getItem(at)).status);
        PgntFixture.waitFor(() -> ((ParentAstTaskItem) list.getAdapter().getItem(at)).status != 1);
    }

    @Test
    public void aBoysHeader_showsTheBoyMark() {
        long bid = PgntFixture.baby(session, "Max", -7, IBaby.BABY_TYPE_NORMAL);
        BabyData boy = session.engine.getBabyMgr().getBaby(bid);
        boy.setGender("m");
        // arg1 of the awaited message is 0 when the request succeeded.
        assertEquals(0, session.await("/baby/info/update", session.engine.getBabyMgr().updateBabyData(boy, 0)).arg1);
        ParentAstTaskListActivity tasks = Robolectric.buildActivity(ParentAstTaskListActivity.class,
                new Intent().putExtra("bid", bid)).setup().get();
        TextView nickname = tasks.findViewById(R.id.tv_nickname);
        assertEquals("Max", nickname.getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable (the order is left, top,
        // right, bottom).
        assertEquals(R.drawable.ic_boy, shadowOf(nickname.getCompoundDrawables()[2]).getCreatedFromResId());
    }

    @Test
    public void aNewWeeksTasks_areCountedAgain_afterTheListWasSeen() {
        long bid = PgntFixture.baby(session, "Ada", -7, IBaby.BABY_TYPE_NORMAL);
        ParentAstMgr mgr = session.engine.getParentAstMgr();
        // Three tasks count as uncompleted before the list is opened; opening it brings the count
        // to 0.
        PgntFixture.waitFor(() -> mgr.getUncompleteTaskCountByBid(bid) == 3);
        Robolectric.buildActivity(ParentAstTaskListActivity.class, new Intent().putExtra("bid", bid)).setup();
        assertEquals(0, mgr.getUncompleteTaskCountByBid(bid));

        // the birthday is corrected to seven weeks ago: week 7 has tasks 3 and 4
        BabyData baby = session.engine.getBabyMgr().getBaby(bid);
        Calendar day = Calendar.getInstance();
        // Forty-nine days is seven weeks of seven days.
        day.add(Calendar.DAY_OF_MONTH, -49);
        baby.setBirthday(day.getTime());
        assertEquals(0, session.await("/baby/info/update", session.engine.getBabyMgr().updateBabyData(baby, 0)).arg1);
        assertEquals(0, session.await("/baby/list/get", session.engine.getBabyMgr().refreshBabyList()).arg1);
        // Waits until the stored task info moves to week 7. Only then is the count of 2, for tasks
        // 3 and 4, checked.
        PgntFixture.waitFor(() -> ParentAstTaskInfoDao.Instance().queryTaskInfo(bid).getWeek() == 7);
        assertEquals(2, mgr.getUncompleteTaskCountByBid(bid));
    }

    /** The tasks the server holds as completed for the baby. */
    private List<ParentTask> completed(long bid) {
        // Each call refreshes from the server with offset argument 0, so it reflects the latest
        // taps rather than a cached list.
        ParentTaskListRes res = (ParentTaskListRes) session.await("/parent/task/completed/get",
                session.engine.getParentAstMgr().refreshCompleteTasks(bid, 0)).obj;
        return res.getList();
    }

    /** The tasks a list shows, in order. */
    private static List<String> shown(ListView list) {
        List<String> des = new ArrayList<>();
        // The null check lets waitFor poll before the adapter is set; an empty list is returned
        // until then.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ParentAstTaskItem) {
                des.add(((ParentAstTaskItem) item).des);
            }
        }
        return des;
    }

    /**
     * Returns the adapter position of the first task row whose text equals des, or -1 when no row
     * matches.
     */
    private static int position(ListView list, String des) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ParentAstTaskItem && des.equals(((ParentAstTaskItem) item).des)) {
                return i;
            }
        }
        return -1;
    }
}
