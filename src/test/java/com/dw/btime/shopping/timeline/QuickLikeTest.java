/*
 * Tests the love button in a record's detail screen. A text record is posted and loaded into
 * ActivityMgr, and then the detail is opened on it. The reply button opens the operation bar, and
 * its like button sends the like. Each check reads the likes back from the server, so the second
 * press must take away the like the first one added.
 */
package com.dw.btime.shopping.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bravero.webser.activity.api.ActivityListRes;
import com.bravero.webser.activity.api.QuickLike;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.ActivityMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The quick likes of a record's detail: the operation bar's "love" likes the record on the server
 * and in the detail; the same like tapped again takes it back.
 */
@RunWith(AppTestRunner.class)
public class QuickLikeTest {
    private static final long BID = 7373;
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        TimelineFixture.babyOf(session, "gran@example.com", BID);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Blocks on a fresh /acti/get; only one record exists, so index 0 is the one liked.
     */
    private List<QuickLike> likesOnServer() {
        ActivityListRes res = (ActivityListRes) session.await("/acti/get",
                session.engine.getActivityMgr().refreshActivityList(BID, "baby", 0, 0)).obj;
        return res.getList().get(0).getLikeList();
    }

    private static void like(CommentActivity detail) {
        // The operation bar shows only after the reply button is pressed, which is why like()
        // asserts it visible before tapping love.
        detail.findViewById(R.id.reply_button).performClick();
        View bar = detail.findViewById(R.id.oper_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.findViewById(R.id.like_btn).performClick();
        // A fixed 1.5 s idle lets the like request and its answer pass before the caller polls.
        AppSession.idle(1500);
    }

    @Test
    public void loveFromTheOperationBar_isAddedThenTakenBack() {
        long actId = TimelineFixture.postRecord(session, BID, "bath time");
        ActivityMgr mgr = session.engine.getActivityMgr();
        // arg1 of 0 marks success; the refresh also loads the record into the manager, which the
        // detail reads from.
        assertEquals(0, session.await("/acti/get", mgr.refreshActivityList(BID, "baby", 0, 0)).arg1);
        assertNotNull(mgr.findActivity(BID, actId));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("bid", BID);
        intent.putExtra("actId", actId);
        CommentActivity detail = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        AppSession.idle(50);

        like(detail);
        assertTrue(TimelineFixture.until(() -> likesOnServer().size() == 1));
        QuickLike sent = likesOnServer().get(0);
        // The like sent from the bar arrives with type 2 and the signed-in user as its owner.
        assertEquals(2, (int) sent.getType());
        assertEquals(session.engine.getUserMgr().getUID(), (long) sent.getOwner());
        // The detail's own item must also hold the one like, not only the server.
        assertEquals(1, CommentActivity.getActiItem(detail).likeList.size());

        // Pressing love again on the same record removes the like, so the server list empties.
        like(detail);
        assertTrue(TimelineFixture.until(() -> likesOnServer().isEmpty()));
    }
}
