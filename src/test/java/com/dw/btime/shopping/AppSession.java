/*
 * Prepares a Robolectric run against a local AppServer. start launches the server, points the
 * shared BTEngine's Config at it, clears any sign-in, fakes the host services and blocks until
 * /auth answers with result 0. Tests then make requests through the engine's managers and call
 * await with the returned request id, which pumps the main looper until the matching reply comes
 * through the BTMessageLooper. The engine is a process-wide singleton, so each session overwrites
 * the host and sign-in state left by the previous one.
 */
package com.dw.btime.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.server.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

/**
 * Test support: the server stand-in with the app pointed at it (as the start example does), a
 * mounted external storage with room, the music service's binder for the screens that bind it, a signed-in account, and waits on the main
 * looper for the app's answers.
 * Use: session = AppSession.start(); ... session.stop() in @After.
 */
public class AppSession {
    public final AppServer server;
    public final BTEngine engine;
    public final Config config;

    private AppSession(AppServer server) {
        this.server = server;
        this.engine = BTEngine.singleton();
        // The singleton may already be built by the Application or by an earlier test, so init
        // runs only when no Config exists yet.
        if (engine.getConfig() == null) {
            engine.init(RuntimeEnvironment.getApplication());
        }
        this.config = engine.getConfig();
        config.setHost(server.getBaseUrl());
        // Clearing the token and user and marking logout drops whatever account a previous test
        // left signed in.
        config.setToken(null);
        config.setUser(null);
        config.setLogout(true);
    }

    /** The stand-in started and the app pointed at it, signed out, with a fresh token. */
    public static AppSession start() throws Exception {
        AppServer server = new AppServer();
        server.start();
        AppSession session = new AppSession(server);
        // a dialog an earlier test left open is gone with its window: the app may show one again
        BTDialog.setIsShowing(false);
        // the host's part: the device's storage is there, and binding the music service hands over the service's own binder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives the external storage directory 1 << 20 blocks in total, with 1 << 19 of them free
        // and available, so free-space checks see room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        Application app = RuntimeEnvironment.getApplication();
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        // Registering the binder for this component name is what Robolectric hands to bindService
        // callers for the music service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), music.onBind(new Intent()));
        // doAuth returns a request id. await waits for the /auth reply carrying that id, so a
        // failed handshake fails here with result code != 0 rather than later in the test.
        assertEquals(0, session.await("/auth", session.engine.doAuth(RuntimeEnvironment.getApplication())).arg1);
        return session;
    }

    /** Registers an email account with this password and leaves the app signed in to it. */
    public long signIn(String email, String password) {
        UserData user = new UserData();
        user.setEmail(email);
        user.setPwd(password);
        // The screen name is the part of the address before '@'. The email must contain '@', or
        // indexOf returns -1 and substring throws.
        user.setScreenName(email.substring(0, email.indexOf('@')));
        Message reg = await("/user/reg", engine.getUserMgr().register(user, false, true, null, false));
        assertEquals(0, reg.arg1);
        // Reads the UID the user manager holds once registration has answered.
        return engine.getUserMgr().getUID();
    }

    public void stop() {
        // answers still on their way reach this test's screens (and their wait dialogs), not the next test's
        idle(100);
        server.stop();
    }

    /** Runs the main looper until the answer to requestId is posted under path. */
    public Message await(String path, int requestId) {
        // A one-element array lets the lambda hand back the reply. Message.obtain(msg) takes a
        // copy, so the caller keeps its own Message rather than the one being dispatched.
        final Message[] got = new Message[1];
        BTMessageLooper.OnMessageListener listener = msg -> {
            // Replies to other requests on the same path are ignored; they are told apart by the
            // requestId int in the message's data bundle.
            if (msg.getData().getInt("requestId") == requestId) {
                got[0] = Message.obtain(msg);
            }
        };
        BTMessageLooper looper = engine.getMessageLooper();
        looper.registerReceiver(path, listener);
        try {
            // Uses a wall-clock deadline of 10 seconds because the server answers on real threads;
            // each pass idles for 20 ms.
            long end = System.currentTimeMillis() + 10000;
            while (got[0] == null && System.currentTimeMillis() < end) {
                idle(20);
            }
        } finally {
            // Unregistered in finally, so a timed-out or failed wait leaves no listener behind on
            // the shared looper.
            looper.unregisterReceiver(listener);
        }
        assertNotNull("no answer on " + path, got[0]);
        return got[0];
    }

    /** Lets the server's threads answer for ms, running what they post to the main looper. */
    public static void idle(long ms) {
        // First runs the main-looper tasks due within ms of looper time. It then sleeps the same
        // real time so the server threads can post, and finally runs whatever they posted.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
