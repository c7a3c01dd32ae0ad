package com.dw.btime.shopping.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.util.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MsgMgr's unread counts against a local HTTP server: what the requests carry, what an answer
 * leaves in Config for the badges and module switches, and that an error answer changes nothing.
 */
@RunWith(AppTestRunner.class)
public class MsgMgrTest {
    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private final Map<String, String> answers = new HashMap<String, String>();
    private MsgMgr mgr;
    private Config config;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + "?" + exchange.getRequestURI().getRawQuery());
            String body = answers.containsKey(path) ? answers.get(path) : "{\"rc\":0}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();

        BTEngine engine = BTEngine.singleton();
        if (engine.getConfig() == null) {
            engine.init(RuntimeEnvironment.getApplication());
        }
        config = engine.getConfig();
        config.setHost("http://127.0.0.1:" + server.getAddress().getPort());
        config.setToken("test-token");
        config.setUnreadNotiCount(0);
        config.setUnreadForumCount(0);
        config.setModuleSwitch("");

        mgr = new MsgMgr();
        mgr.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mgr.uninit();
        server.stop(0);
    }

    @Test
    public void unreadCountsAndModuleSwitchesAreKept_errorAnswerKeepsThem() {
        answers.put("/remind/unread_count/get",
                "{\"rc\":0,\"notification\":3,\"forum\":5,\"modSwitch\":\"{\\\"mall.sale.v4\\\":1,\\\"integral\\\":0}\"}");
        Message ok = await("/remind/unread_count/get", mgr.getUnreadCount("all", true));

        String request = requests.get(requests.size() - 1);
        assertTrue(request, request.startsWith("GET /remind/unread_count/get?"));
        assertTrue(request, request.contains("type=all"));
        assertTrue(request, request.contains("isBackgroundCheck=true"));
        assertEquals(0, ok.arg1);
        assertEquals(3, Utils.getMsgCount());
        assertEquals(5, config.getUnreadForumCount());
        assertTrue(Utils.isMallSaleOpen("mall.sale.v4"));
        assertFalse(Utils.isIntegralOpen());

        answers.put("/remind/unread_count/get", "{\"rc\":14001,\"notification\":9}");
        Message failed = await("/remind/unread_count/get", mgr.getUnreadCount("all", false));

        assertEquals(14001, failed.arg1);
        assertEquals(3, Utils.getMsgCount());
        assertTrue(Utils.isMallSaleOpen("mall.sale.v4"));
    }

    @Test
    public void resetClearsOnlyItsOwnCount_andOnlyWhenTheServerAgrees() {
        config.setUnreadNotiCount(4);
        config.setUnreadForumCount(2);

        answers.put("/remind/unread_count/reset", "{\"rc\":14001}");
        Message failed = await("/remind/unread_count/reset", mgr.resetUnreadCount("forum", 0));
        assertEquals(14001, failed.arg1);
        assertEquals(2, config.getUnreadForumCount());

        answers.put("/remind/unread_count/reset", "{\"rc\":0}");
        Message ok = await("/remind/unread_count/reset", mgr.resetUnreadCount("forum", 0));

        String request = requests.get(requests.size() - 1);
        assertTrue(request, request.startsWith("POST /remind/unread_count/reset?"));
        assertTrue(request, request.contains("type=forum"));
        assertFalse(request, request.contains("bid="));
        assertEquals("forum", ok.getData().getString("type"));
        assertEquals(0, config.getUnreadForumCount());
        assertEquals(4, config.getUnreadNotiCount());
    }

    /**
     * Runs the main looper until the answer to requestId is posted under path.
     */
    private Message await(String path, int requestId) {
        final Message[] got = new Message[1];
        BTMessageLooper.OnMessageListener listener = msg -> {
            if (msg.getData().getInt("requestId") == requestId) {
                got[0] = Message.obtain(msg);
            }
        };
        BTMessageLooper looper = BTEngine.singleton().getMessageLooper();
        looper.registerReceiver(path, listener);
        try {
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
            looper.unregisterReceiver(listener);
        }
        assertNotNull("no answer on " + path, got[0]);
        return got[0];
    }
}
