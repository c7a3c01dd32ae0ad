/*
 * Tests the screen that shows the original file of an uploaded picture. Each test signs a parent
 * in with a baby and uploads small JPEGs through the block uploader. An upload can carry the fid
 * and secret of an earlier upload as its original. The screen is then opened with only the shown
 * file's fid and secret, and the test polls the main looper until the screen's fetch has answered.
 * The second test stops the session partway through, so a second opening of the same file meets no
 * server.
 */
package com.dw.btime.shopping.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.file.api.FileDataRes;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.OriginFileActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.FileUploaderPost;
import com.dw.btime.shopping.engine.LargeFileUploadRunnable;
import com.dw.btime.shopping.engine.LocalFileData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The original-file screen, opened from the gallery for an uploaded picture: the original its
 * upload named is fetched and shown; with no original, or with the server gone, the picture stays empty.
 */
@RunWith(AppTestRunner.class)
public class OriginFileTest {
    /**
     * Started anew in setUp and stopped in tearDown; a test that stops it early cuts every later
     * request.
     */
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        // Signing in first gives the session the token the uploads below need.
        TimelineFixture.babyOf(session, "uncle@example.com", 8585);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Uploads the picture through the app's block uploader, naming original as its original. */
    private static FileData upload(File picture, FileData original) {
        LocalFileData local = new LocalFileData();
        local.setSrcFilePath(picture.getAbsolutePath());
        // The same file serves as both the source and the upload temp path, so nothing is copied
        // before sending.
        local.setUploadTempPath(picture.getAbsolutePath());
        // With a null original the ori fields stay unset, so the upload names no original.
        if (original != null) {
            local.setOriFid(original.getFid());
            local.setOriSecret(original.getSecret());
        }
        // A one-element array lets the anonymous listener pass the response out; run() is called
        // on the test thread, so the check after it needs the done callback to have fired before
        // run() returns.
        final FileDataRes[] got = new FileDataRes[1];
        new LargeFileUploadRunnable(local, new FileUploaderPost.FileUploadListener() {
            public void onFileUploadDone(LocalFileData f, FileDataRes res) {
                got[0] = res;
            }

            // The error callback stores nothing, so a failed upload leaves got[0] null and the
            // assertNotNull below fails the test.
            public void onFileUploadDone(LocalFileData f, int err) {
            }

            public void onProgress(LocalFileData f, long current, long total, float scale, long id) {
            }

            public void onActProgress(LocalFileData f, long current, long total, float scale, long id) {
            }
        }, 0, 0, 0).run();
        assertNotNull(got[0]);
        return got[0].getFileData();
    }

    /** Opens the screen as the gallery's "original" entry does (AddPhotoBaseActivity.toOriginFile). */
    private static OriginFileActivity open(FileData file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OriginFileActivity.class);
        // Only the shown file's ids go in; the screen must find the original from them itself.
        intent.putExtra("id", file.getFid());
        intent.putExtra("secret", file.getSecret());
        // setup() takes the screen through create, start and resume, so its fetch is already sent
        // when this returns.
        return Robolectric.buildActivity(OriginFileActivity.class, intent).setup().get();
    }

    @Test
    public void original_isFetchedAndShown() throws Exception {
        FileData original = upload(TimelineFixture.jpeg("big.jpg", 80, 60), null);
        FileData shown = upload(TimelineFixture.jpeg("small.jpg", 40, 30), original);

        OriginFileActivity screen = open(shown);
        ImageView image = (ImageView) screen.findViewById(R.id.iv_lookup_img);
        // A drawable appears only once the fetched original has been decoded into the view; until
        // gives it up to 10 s.
        assertTrue(TimelineFixture.until(() -> image.getDrawable() != null));
        // The screen's file must be the original's fid, not the shown file's, which proves the
        // original was fetched rather than the opened file.
        assertEquals(original.getFid(), OriginFileActivity.getFileData(screen).getFid());
    }

    @Test
    public void noOriginal_orNoServer_leavesThePictureEmpty() throws Exception {
        FileData alone = upload(TimelineFixture.jpeg("alone.jpg", 40, 30), null);
        // alone names no original, so the server's answer carries no file.
        OriginFileActivity screen = open(alone);
        // the answer hides the toolbar, an error as well as a file
        assertTrue(TimelineFixture.until(() -> screen.findViewById(R.id.ll_lookup).getVisibility() == View.GONE));
        assertNull(OriginFileActivity.getFileData(screen));
        assertNull(((ImageView) screen.findViewById(R.id.iv_lookup_img)).getDrawable());

        // The session stops here, so the second opening below runs with the server gone.
        session.stop();
        OriginFileActivity offline = open(alone);
        // The failed fetch surfaces only as the network-error toast, which until polls for.
        assertTrue(TimelineFixture.until(() -> offline.getString(R.string.err_network).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(OriginFileActivity.getFileData(offline));
    }
}
