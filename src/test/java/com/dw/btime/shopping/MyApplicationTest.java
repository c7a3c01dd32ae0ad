/*
 * Runs with MyApplication as the application, so its onCreate has finished before the test body
 * starts. The test reads the service it started, then feeds hand-made /auth messages straight into
 * the engine's looper to see which ones produce a toast. Last, it opens an AppSession and sends a
 * connectivity broadcast to see the application's receiver act on the shared Config.
 */
package com.dw.btime.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The application builds the engine, starts the notification schedule, shows the error of an
 * /auth reply that no screen listens for, and hands the network's changes to its receiver.
 */
@RunWith(AppTestRunner.class)
@Config(application = MyApplication.class)
public class MyApplicationTest {

    @Test
    public void launchStartsNotificationsAndAuthErrorsReachTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the first service the application asked to start during onCreate.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.dw.btime.shopping.NotificationService",
                started.getComponent().getClassName());

        // a cancelled request (negative code) shows nothing
        Message cancelled = Message.obtain();
        // Only arg1 is set; the message is posted directly, with no request behind it.
        cancelled.arg1 = -1;
        BTEngine.singleton().getMessageLooper().sendMessage("/auth", cancelled);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // a network failure of the launch-time auth shows the network error
        Message failed = Message.obtain();
        failed.arg1 = 200;
        BTEngine.singleton().getMessageLooper().sendMessage("/auth", failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.err_network), ShadowToast.getTextOfLatestToast());

        // the network coming back reaches the receiver the application registers
        AppSession session = AppSession.start();
        try {
            // Cleared first, so a true read afterwards can only come from the broadcast.
            session.config.setNeedOffLinePrompt(false);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(session.config.isNeedOffLinePrompt());
        } finally {
            session.stop();
        }
    }
}
