/*
 * Tests recording a video from the timeline. The action bar's video entry starts the recorder. The
 * recorder's answer is faked: a file of the chosen size is written, and its path, dimensions, date
 * and duration are delivered to the timeline as the recorder's result. A large enough file opens
 * the record screen and ends as a video item on the server with its full size. A 100-byte file is
 * refused with a toast, and no screen is started.
 */
package com.dw.btime.shopping.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.ActivityListRes;
import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.VideoRecorder;
import com.dw.btime.shopping.server.ServerState;
import com.dw.btime.shopping.view.BTActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A video recorded from the timeline's action bar becomes a video record on the server; a
 * recording that came out damaged (under 1 KB) is refused with a tip and opens no record screen.
 */
@RunWith(AppTestRunner.class)
public class VideoRecordTest {
    /**
     * The baby id the timeline is opened for and the list is refreshed by.
     */
    private static final long BID = 7979;
    private AppSession session;
    /**
     * Built anew in setUp for each test, already on this baby.
     */
    private TimeLineActivity timeline;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        TimelineFixture.babyOf(session, "cousin@example.com", BID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class);
        intent.putExtra("bid", BID);
        timeline = Robolectric.buildActivity(TimeLineActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** The recorder's answer: an mp4 file of size bytes. */
    private void record(int size) throws Exception {
        timeline.onAction(BTActionBar.ActionType.ACTION_VIDEO);
        Intent rec = shadowOf(timeline).getNextStartedActivity();
        assertEquals(VideoRecorder.class.getName(), rec.getComponent().getClassName());
        // The size is in the name, so the two tests write different files.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "clip" + size + ".mp4");
        byte[] data = new byte[size];
        // Bytes 4 to 11 hold the ftyp box type and its brand where an MP4 file starts them; every
        // other byte stays zero.
        System.arraycopy("ftypmp42".getBytes("US-ASCII"), 0, data, 4, 8);
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
        Intent done = new Intent();
        done.putExtra("filename", f.getPath());
        done.putExtra("width", 320);
        done.putExtra("height", 240);
        done.putExtra("filedate", System.currentTimeMillis());
        // The extras the timeline reads from the recorder's answer; the duration is 3000.
        done.putExtra("duration", 3000);
        // The answer is delivered with the same intent that started the recorder, so it is matched
        // to that request.
        shadowOf(timeline).receiveResult(rec, android.app.Activity.RESULT_OK, done);
        AppSession.idle(20);
    }

    @Test
    public void aRecordedVideo_isUploadedAsAVideoRecord() throws Exception {
        // 4096 bytes is above the 1 KB floor, so the timeline goes on to start the record screen.
        record(4096);
        Intent add = shadowOf(timeline).getNextStartedActivity();
        assertEquals(AddRecoder.class.getName(), add.getComponent().getClassName());
        AddRecoder recoder = Robolectric.buildActivity(AddRecoder.class, add).setup().get();
        ((EditText) recoder.findViewById(R.id.content_input)).setText("first song");
        TimelineFixture.tapTool(recoder, true);
        assertTrue(recoder.isFinishing());

        final Activity[] sent = new Activity[1];
        assertTrue(TimelineFixture.until(() -> {
            ActivityListRes res = (ActivityListRes) session.await("/acti/get",
                    session.engine.getActivityMgr().refreshActivityList(BID, "baby", 0, 0)).obj;
            sent[0] = res.getList() != null && !res.getList().isEmpty() ? res.getList().get(0) : null;
            return sent[0] != null;
        }));
        assertEquals("first song", sent[0].getDes());
        ActivityItem item = sent[0].getItemList().get(0);
        // The item must be of type 1, unlike the type-0 picture items TimelineFixture builds.
        assertEquals(1, (int) item.getType());
        ServerState.StoredFile stored = session.server.getState().files.get(TimelineFixture.fidOf(item));
        assertNotNull(stored);
        assertEquals("video/mp4", stored.contentType);
        // A stored size equal to the file's 4096 bytes shows the whole file was uploaded.
        assertEquals(4096, stored.size);
    }

    @Test
    public void aDamagedRecording_isRefused() throws Exception {
        // 100 bytes is under the 1 KB floor, so the timeline answers with the corrupted-media tip.
        record(100);
        assertEquals(timeline.getString(R.string.str_media_corrupted), ShadowToast.getTextOfLatestToast());
        // No record screen may follow a refused recording.
        assertNull(shadowOf(timeline).getNextStartedActivity());
    }
}
