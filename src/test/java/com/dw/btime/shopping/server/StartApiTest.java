/*
 * Exercises sign-up, logout, login and wrong-credential handling through BTEngine and UserMgr
 * against a local AppServer. setUp resets the shared engine's Config to no token and no user. Each
 * step issues a request whose method returns a request id, and await waits on the engine's message
 * looper for the answer carrying that id, so the Message's arg1 and obj can be checked together
 * with Config, isLogin and the server's session table.
 */
package com.dw.btime.shopping.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.bravero.webser.user.api.LoginRes;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UserMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Start and sign-in as the app joins them, against the server stand-in: the engine's /auth hands
 * the app a token, an account registered through UserMgr signs the app in, logging out clears the
 * session, and that account logs in again on a new token; a wrong password reaches the login
 * listener as its error and leaves the app signed out.
 */
@RunWith(AppTestRunner.class)
public class StartApiTest {
    private AppServer server;
    private Config config;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        server.start();
        BTEngine engine = BTEngine.singleton();
        // BTEngine is a singleton across tests, so init runs only once.
        if (engine.getConfig() == null) {
            engine.init(RuntimeEnvironment.getApplication());
        }
        config = engine.getConfig();
        // Config keeps a stored host only when it equals its built-in HOST_NAME, so the stand-in's
        // address is set after the engine has built its Config, as the start example does.
        config.setHost(server.getBaseUrl());
        // Token and user are cleared and the logout flag set, so each test starts with no session
        // of its own.
        config.setToken(null);
        config.setUser(null);
        config.setLogout(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerLogoutAndLoginAgain_leaveTheAccountInConfig() {
        BTEngine engine = BTEngine.singleton();
        UserMgr userMgr = engine.getUserMgr();

        // arg1 0 is success; the token the auth leaves in Config must be a session the server
        // knows, yet no user is signed in.
        assertEquals(0, await("/auth", engine.doAuth(RuntimeEnvironment.getApplication())).arg1);
        String firstToken = config.getToken();
        assertNotNull(firstToken);
        assertNotNull(server.getState().findSession(firstToken));
        assertFalse(engine.isLogin());

        UserData user = new UserData();
        user.setEmail("mum@example.com");
        user.setPwd("secret-1");
        user.setScreenName("Mum");
        // Registering signs the app in: the returned uid becomes UserMgr's uid and the user is
        // saved in Config.
        Message reg = await("/user/reg", userMgr.register(user, false, true, null, false));
        assertEquals(0, reg.arg1);
        long uid = ((LoginRes) reg.obj).getUID();
        assertTrue(engine.isLogin());
        assertEquals(uid, userMgr.getUID());
        assertEquals("Mum", config.getUser().getScreenName());

        // Logout clears the token, so a new auth is needed before logging in again.
        assertEquals(0, await("/user/logout", userMgr.logout(false)).arg1);
        assertNull(config.getToken());
        assertFalse(engine.isLogin());

        assertEquals(0, await("/auth", engine.doAuth(RuntimeEnvironment.getApplication())).arg1);
        // The second auth must issue a different token than the first.
        assertNotEquals(firstToken, config.getToken());
        Message login = await("/user/login", userMgr.login("mum@example.com", "secret-1"));
        assertEquals(0, login.arg1);
        assertTrue(engine.isLogin());
        assertEquals(uid, userMgr.getUID());
        // The server session behind the current token belongs to the registered account.
        assertEquals(uid, server.getState().findSession(config.getToken()).account.uid);
    }

    @Test
    public void wrongPassword_reachesTheListenerAsItsErrorAndKeepsTheAppSignedOut() {
        BTEngine engine = BTEngine.singleton();
        UserMgr userMgr = engine.getUserMgr();
        assertEquals(0, await("/auth", engine.doAuth(RuntimeEnvironment.getApplication())).arg1);
        UserData user = new UserData();
        // This account is registered by phone number rather than email.
        user.setPhone("13800000001");
        user.setPwd("right-pwd");
        assertEquals(0, await("/user/reg", userMgr.register(user, true, true, null, false)).arg1);
        assertEquals(0, await("/user/logout", userMgr.logout(false)).arg1);
        // Register, log out and authenticate again, so the app is signed out with a valid token
        // before the failing logins.
        assertEquals(0, await("/auth", engine.doAuth(RuntimeEnvironment.getApplication())).arg1);

        Message wrong = await("/user/login", userMgr.login("13800000001", "wrong-pwd"));
        // The server's error code reaches the listener unchanged as arg1.
        assertEquals(StartApi.ERR_PASSWORD_WRONG, wrong.arg1);
        assertFalse(engine.isLogin());

        // A number never registered gets its own error, distinct from a wrong password.
        Message unknown = await("/user/login", userMgr.login("13800000002", "right-pwd"));
        assertEquals(StartApi.ERR_ACCOUNT_NOT_EXISTED, unknown.arg1);
        assertFalse(engine.isLogin());
    }

    /**
     * Runs the main looper until the answer to requestId is posted under path.
     */
    private Message await(String path, int requestId) {
        final Message[] got = new Message[1];
        // Answers to other requests on the same path are ignored; the match is copied with
        // Message.obtain because the looper may recycle the original once dispatch returns.
        BTMessageLooper.OnMessageListener listener = msg -> {
            if (msg.getData().getInt("requestId") == requestId) {
                got[0] = Message.obtain(msg);
            }
        };
        BTMessageLooper looper = BTEngine.singleton().getMessageLooper();
        looper.registerReceiver(path, listener);
        try {
            // Up to 10 s of idling the main looper with 20 ms sleeps; after an interrupt the flag
            // is restored, later sleeps return at once, and polling goes on until the answer or
            // the deadline.
            long end = System.currentTimeMillis() + 10000;
            while (got[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        } finally {
            // Unregistering in finally keeps listeners from piling up on the shared looper, even
            // when the wait times out.
            looper.unregisterReceiver(listener);
        }
        // A timeout fails with the path in the message.
        assertNotNull("no answer on " + path, got[0]);
        return got[0];
    }
}
