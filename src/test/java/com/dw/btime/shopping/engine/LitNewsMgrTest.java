/*
 * Checks LitNewsMgr against a JDK HttpServer on a free local port, which records every request
 * line and answers each path with a preset JSON body. setUp points the shared BTEngine config at
 * that server, sets a token and empties the LitNewsDao store, then builds a new manager. Each test
 * seeds the cache through setLitNewsCache and the store through insert, fires one request and
 * waits for its answer. It then compares the request line, the message, and the cache and store
 * afterwards.
 */
package com.dw.btime.shopping.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.engine.dao.LitNewsDao;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * LitNewsMgr against a local HTTP server: the path, method and parameters of its requests, and
 * what a success and an error answer do to its caches and store.
 */
@RunWith(AppTestRunner.class)
public class LitNewsMgrTest {
    private HttpServer server;
    /** "METHOD path?query" of every request, in order. */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    /** Body answered per path. */
    private final Map<String, String> answers = new HashMap<String, String>();
    private LitNewsMgr mgr;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The raw query is appended as it comes, so a request without a query is recorded with
            // "?null".
            requests.add(exchange.getRequestMethod() + " " + path + "?" + exchange.getRequestURI().getRawQuery());
            // Paths with no preset body are answered {"rc":0}.
            String body = answers.containsKey(path) ? answers.get(path) : "{\"rc\":0}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The declared length is that of the UTF-8 bytes, not of the characters in body.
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
        engine.getConfig().setHost("http://127.0.0.1:" + server.getAddress().getPort());
        engine.getConfig().setToken("test-token");
        // The store outlives a single test, so it is emptied before each test seeds it.
        LitNewsDao.Instance().deleteAll();

        mgr = new LitNewsMgr();
        mgr.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mgr.uninit();
        server.stop(0);
    }

    @Test
    public void nextPageAsksBelowStartAndIsAppended_errorAnswerKeepsListAndStore() {
        NewsData cached = news(80, false);
        List<NewsData> list = new ArrayList<NewsData>();
        list.add(cached);
        LitNewsMgr.setLitNewsCache(mgr, list);
        LitNewsDao.Instance().insert(cached);

        answers.put("/news/get", "{\"rc\":0,\"list\":[{\"id\":77,\"title\":\"t77\"}]}");
        // Asking for 20 items from start 78 sends count=20 and start=78. The answer's one item,
        // 77, is appended after the cached 80, so the list holds 80 and then 77.
        Message page = await("/news/get", mgr.refreshLitNewsList(20, 78, false));

        String request = requests.get(requests.size() - 1);
        assertTrue(request, request.startsWith("GET /news/get?"));
        assertTrue(request, request.contains("count=20"));
        assertTrue(request, request.contains("start=78"));
        assertEquals(0, page.arg1);
        assertEquals(20, page.getData().getInt("count"));
        assertEquals(2, mgr.getLitNewsList().size());
        assertEquals(77, mgr.getLitNewsList().get(1).getId().intValue());

        answers.put("/news/get", "{\"rc\":3001}");
        // A first-page refresh (start 0, last argument true) sends no start parameter. Its rc 3001
        // arrives as arg1 with count still 20, and neither the two cached items nor the stored 80
        // are dropped.
        Message failed = await("/news/get", mgr.refreshLitNewsList(20, 0, true));

        String first = requests.get(requests.size() - 1);
        assertTrue(first, !first.contains("start="));
        assertEquals(3001, failed.arg1);
        assertEquals(20, failed.getData().getInt("count"));
        assertEquals(2, mgr.getLitNewsList().size());
        assertNotNull(LitNewsDao.Instance().queryNew(80));
    }

    @Test
    public void addedFavoriteIsListedAndLiked_failedRemovalKeepsIt() {
        NewsData item = news(5, false);
        List<NewsData> list = new ArrayList<NewsData>();
        list.add(item);
        LitNewsMgr.setLitNewsCache(mgr, list);
        LitNewsDao.Instance().insert(item);

        // The default rc 0 answer makes the add succeed. Item 5 then heads the favorite list, and
        // both the cache and the message carry it.
        Message added = await("/news/favorite/add", mgr.requestAddFavorite(5));

        String request = requests.get(requests.size() - 1);
        assertTrue(request, request.startsWith("POST /news/favorite/add?"));
        assertTrue(request, request.contains("itemId=5"));
        assertEquals(0, added.arg1);
        assertEquals(5, added.getData().getInt("item_id"));
        assertEquals(5, mgr.getFavoriteList().get(0).getId().intValue());
        assertTrue(mgr.getLitNew(5).getLiked());

        answers.put("/news/favorite/del", "{\"rc\":3002}");
        // With rc 3002 the removal fails. The favorite list keeps its one item and the stored row
        // stays liked.
        Message removed = await("/news/favorite/del", mgr.requestRemoveFavorite(5));

        assertEquals(3002, removed.arg1);
        assertEquals(1, mgr.getFavoriteList().size());
        assertTrue(LitNewsDao.Instance().queryNew(5).getLiked());
    }

    private static NewsData news(int id, boolean liked) {
        NewsData news = new NewsData();
        news.setId(id);
        news.setTitle("t" + id);
        news.setLiked(liked);
        return news;
    }

    /**
     * Runs the main looper until the answer to requestId is posted under path.
     */
    private Message await(String path, int requestId) {
        // Works as in the other manager tests. A listener on path keeps a copy of the message
        // whose requestId matches, and the main looper is idled every 20 ms for up to 10 seconds.
        // The listener is unregistered before a missing answer fails the test.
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
