/*
 * Checks block upload and download together against a local AppServer. setUp points the engine's
 * Config at the server and clears the token and farm list; the test then authenticates and waits
 * until the file config has filled the farms. It uploads a random photo just over one block
 * through LargeFileUploadRunnable on the test thread and fetches it back over HTTP from the URL
 * ImageUrlUtil builds from the returned FileData, so the byte-for-byte comparison covers both
 * block reassembly and URL building.
 */
package com.dw.btime.shopping.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.file.api.FileDataRes;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.FileUploaderPost;
import com.dw.btime.shopping.engine.LargeFileUploadRunnable;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.dao.BlockUploadDBAdapter;
import com.dw.btime.shopping.util.ImageUrlUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * A photo larger than one block goes up through LargeFileUploadRunnable in blocks, and the URL
 * the app builds for the FileData it gets back (from the farms of /file/config/get) serves the
 * same bytes.
 */
@RunWith(AppTestRunner.class)
public class FileApiTest {
    private AppServer server;
    private Config config;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        server.start();
        BTEngine engine = BTEngine.singleton();
        // The engine is a process-wide singleton, so only the first test that finds no Config
        // initialises it.
        if (engine.getConfig() == null) {
            engine.init(RuntimeEnvironment.getApplication());
        }
        config = engine.getConfig();
        // Host, token and farms are reset on every run so the auth and file config below come from
        // this test's server.
        config.setHost(server.getBaseUrl());
        config.setToken(null);
        config.setFarmDataList(null);
        // the uploaders (ActivityUploader, EventUploader) open the block table before they upload
        BlockUploadDBAdapter.Instance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void blockUpload_givesAFileThatItsUrlServesBack() throws Exception {
        BTEngine.singleton().doAuth(RuntimeEnvironment.getApplication());
        // the auth answer makes the app ask for the file config, which brings the farms
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s, idling the main looper so the auth and config answers get handled;
        // a timeout surfaces as the assertion below.
        while ((config.getFarmDataList() == null || config.getFarmDataList().isEmpty())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(config.getFarmDataList().isEmpty());

        // 1000 bytes over one block, so the upload needs a full block and a partial second one.
        byte[] photo = new byte[LargeFileUploadRunnable.BLOCK_SIZE + 1000];
        // A fixed seed keeps the bytes the same on every run.
        new Random(7).nextBytes(photo);
        photo[0] = (byte) 0xff;
        photo[1] = (byte) 0xd8;
        // Source and upload temp files get identical content; LocalFileData carries both paths to
        // the runnable.
        File src = File.createTempFile("photo", ".jpg");
        File temp = File.createTempFile("upload", ".jpg");
        src.deleteOnExit();
        temp.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(src)) {
            out.write(photo);
        }
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(photo);
        }
        LocalFileData local = new LocalFileData();
        local.setSrcFilePath(src.getAbsolutePath());
        local.setUploadTempPath(temp.getAbsolutePath());
        final FileDataRes[] done = new FileDataRes[1];
        new LargeFileUploadRunnable(local, new FileUploaderPost.FileUploadListener() {
            public void onFileUploadDone(LocalFileData localFile, FileDataRes response) {
                // Only the success callback records anything; an error leaves done[0] null and
                // fails the assertNotNull below.
                done[0] = response;
            }
            public void onFileUploadDone(LocalFileData localFile, int err) {
            }
            public void onProgress(LocalFileData localFile, long current, long total, float fileScale, long id) {
            }
            public void onActProgress(LocalFileData localFile, long current, long total, float fileScale, long id) {
            }
        }, 1, 0, FileUploaderPost.PROGRESS_TYPE_ACT).run();

        assertNotNull(done[0]);
        assertEquals(0, done[0].getRc());
        FileData data = done[0].getFileData();
        // The stored size must match the whole photo, not one block.
        assertEquals(photo.length, data.getSize().longValue());
        String[] urls = ImageUrlUtil.getFileUrl(data);
        assertNotNull(urls);
        // The first URL must serve back exactly the uploaded bytes.
        assertArrayEquals(photo, fetch(urls[0]));
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Reads in 8 KB chunks until the stream reports its end; disconnect runs even if
            // reading throws.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            c.disconnect();
        }
    }
}
