/*
 * Opens AddRecoder with two picked JPEGs and taps the second thumbnail to open LargeViewActivity
 * for a result. The large view must start on "2/2". Removing that picture and confirming leaves
 * "1/1". Going back finishes the large view, whose result is relayed to the record screen, where
 * only the first thumbnail remains.
 */
package com.dw.btime.shopping.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * The large view of the pictures picked for a new record: it opens on the tapped thumbnail, and a
 * picture removed there (after "Confirm") is gone from the record screen.
 */
@RunWith(AppTestRunner.class)
public class LargeViewTest {
    private static final long BID = 7777;
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        TimelineFixture.babyOf(session, "sis@example.com", BID);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aPictureRemovedInTheLargeView_leavesTheRecord() throws Exception {
        File one = TimelineFixture.jpeg("one.jpg", 32, 24);
        File two = TimelineFixture.jpeg("two.jpg", 32, 24);
        ArrayList<String> files = new ArrayList<String>();
        files.add(one.getPath());
        files.add(two.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRecoder.class);
        intent.putExtra("bid", BID);
        intent.putStringArrayListExtra("filename", files);
        // One modification time per path, in the same order as "filename".
        intent.putExtra("filedate", new long[]{one.lastModified(), two.lastModified()});
        AddRecoder recoder = Robolectric.buildActivity(AddRecoder.class, intent).setup().get();

        // Thumbnails are tagged with their index in the pick, so tag 1 is the second picture.
        recoder.findViewById(R.id.thumb_view).findViewWithTag(1).performClick();
        // Started for a result, so its intent is kept to reply with in receiveResult below.
        Intent open = shadowOf(recoder).getNextStartedActivityForResult().intent;
        assertEquals(LargeViewActivity.class.getName(), open.getComponent().getClassName());
        LargeViewActivity large = Robolectric.buildActivity(LargeViewActivity.class, open).setup().get();
        // Lets the large view finish loading before the page index is read.
        AppSession.idle(50);
        TextView index = (TextView) large.findViewById(R.id.page_index);
        assertEquals("2/2", index.getText().toString());

        large.findViewById(R.id.btn_remove).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        Button yes = confirm.getButton(AlertDialog.BUTTON_POSITIVE);
        // The positive button must carry the confirm text.
        assertEquals(large.getString(R.string.str_confirm), yes.getText().toString());
        yes.performClick();
        AppSession.idle(50);
        // The same TextView now counts one picture left.
        assertEquals("1/1", index.getText().toString());
        large.findViewById(R.id.btn_back).performClick();
        assertTrue(large.isFinishing());

        // The result is relayed by hand under the same intent the recorder started.
        shadowOf(recoder).receiveResult(open, shadowOf(large).getResultCode(), shadowOf(large).getResultIntent());
        assertNotNull(recoder.findViewById(R.id.thumb_view).findViewWithTag(0));
        // Tag 0 stays and tag 1 is gone, so the removed picture has left the record.
        assertNull(recoder.findViewById(R.id.thumb_view).findViewWithTag(1));
    }
}
