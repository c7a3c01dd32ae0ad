/*
 * Records voice through the timeline's audio action in Robolectric against an AppSession with its
 * own baby. recordVoice opens AddRecoder from the timeline and taps the audio button once to
 * start. It writes a chosen number of bytes into the recorder's output file, then taps again to
 * stop. The screen therefore saves a file of a known size. A 100-byte recording is refused with a
 * toast; a 3000-byte one is saved, and the server list is polled until the record and its stored
 * file are there.
 */
package com.dw.btime.shopping.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityListRes;
import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.view.BTActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * A voice record from the timeline's "audio" action: the record screen opens on the audio panel,
 * a tap starts and a tap ends the recording; a recording under 1 KB is refused, a longer one goes
 * to the server as an audio record.
 */
@RunWith(AppTestRunner.class)
public class AudioRecordTest {
    private static final long BID = 8080;
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        TimelineFixture.babyOf(session, "grandpa@example.com", BID);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Opens the audio record screen from the timeline and records; the microphone leaves bytes. */
    private AddRecoder recordVoice(int bytes) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class);
        intent.putExtra("bid", BID);
        TimeLineActivity timeline = Robolectric.buildActivity(TimeLineActivity.class, intent).setup().get();
        // The audio action starts AddRecoder; its next started intent builds the record screen.
        timeline.onAction(BTActionBar.ActionType.ACTION_AUDIO);
        AddRecoder recoder = Robolectric.buildActivity(AddRecoder.class,
                shadowOf(timeline).getNextStartedActivity()).setup().get();
        // The visible audio panel shows that the screen opened in audio mode.
        assertEquals(View.VISIBLE, recoder.findViewById(R.id.audio_panel).getVisibility());
        View button = recoder.findViewById(R.id.audio_button);
        button.performClick();
        // Lets the recording start, so the recorder has its output file name.
        AppSession.idle(20);
        // Overwrites the recorder's file with zero bytes, so the saved size is exactly the
        // requested count.
        FileOutputStream out = new FileOutputStream(AddRecoder.getRecorder(recoder).getFileName());
        out.write(new byte[bytes]);
        out.close();
        // The second tap ends the recording, and the file written above is what is kept.
        button.performClick();
        AppSession.idle(20);
        return recoder;
    }

    @Test
    public void aShortRecording_isRefused() throws Exception {
        // 100 bytes is under the 1 KB limit, so saving must toast and keep the screen open.
        AddRecoder recoder = recordVoice(100);
        TimelineFixture.tapTool(recoder, true);
        assertEquals(recoder.getString(R.string.str_audio_too_short), ShadowToast.getTextOfLatestToast());
        assertFalse(recoder.isFinishing());
    }

    @Test
    public void aRecording_goesToTheServerAsAnAudioRecord() throws Exception {
        // 3000 bytes is over the limit, so saving finishes the screen.
        AddRecoder recoder = recordVoice(3000);
        TimelineFixture.tapTool(recoder, true);
        assertTrue(recoder.isFinishing());
        final Activity[] sent = new Activity[1];
        // The upload runs in the background; the list is fetched again until it holds a record.
        assertTrue(TimelineFixture.until(() -> {
            ActivityListRes res = (ActivityListRes) session.await("/acti/get",
                    session.engine.getActivityMgr().refreshActivityList(BID, "baby", 0, 0)).obj;
            sent[0] = res.getList() != null && !res.getList().isEmpty() ? res.getList().get(0) : null;
            return sent[0] != null;
        }));
        assertEquals(2, (int) sent[0].getItemList().get(0).getType());
        // The stored file, found by the fid in the item, must have the 3000 bytes written during
        // recording.
        assertEquals(3000, session.server.getState().files.get(TimelineFixture.fidOf(sent[0].getItemList().get(0))).size);
    }
}
