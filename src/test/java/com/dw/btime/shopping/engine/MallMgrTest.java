/*
 * Checks MallMgr against a JDK HttpServer on a free local port, which records each request line
 * and body and answers each path with a preset JSON body, {"rc":0} by default. setUp points the
 * shared BTEngine config at the server with a token and builds a new manager, which tearDown
 * uninits. Each test sends a request and waits for the answer carrying its request id on the
 * engine's message looper. It then checks what was sent, what the message carries, and what the
 * caches and config hold, first after a success and then after an error rc.
 */
package com.dw.btime.shopping.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallOrder;
import com.dw.btime.shopping.AppTestRunner;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MallMgr against a local HTTP server: the path, method, parameters and body of its requests, and
 * what a success and an error answer leave in its caches and in the message its screens receive.
 */
@RunWith(AppTestRunner.class)
public class MallMgrTest {
    private HttpServer server;
    /** "METHOD path?query" of every request, in order. */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    /** Body of every request, in order. */
    private final List<String> bodies = new CopyOnWriteArrayList<String>();
    /** Body answered per path. */
    private final Map<String, String> answers = new HashMap<String, String>();
    private MallMgr mgr;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + "?" + exchange.getRequestURI().getRawQuery());
            // The body is read for every request, GET included, so bodies stays index for index
            // with requests.
            bodies.add(read(exchange.getRequestBody()));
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
        engine.getConfig().setHost("http://127.0.0.1:" + server.getAddress().getPort());
        engine.getConfig().setToken("test-token");

        mgr = new MallMgr();
        mgr.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mgr.uninit();
        server.stop(0);
    }

    @Test
    public void orderListFirstPageReplacesAndNextPageAppends_errorAnswerKeepsOrders() {
        answers.put("/v4/mall/order/list/get", "{\"rc\":0,\"list\":[{\"oid\":9},{\"oid\":8}]}");
        // First page of type 2: the request carries type=2 and count=20 but no start, and the
        // message echoes type and count. The two orders in the answer fill the list.
        Message first = await("/v4/mall/order/list/get", mgr.refreshOrderList(2, 0, true));

        String request = requests.get(requests.size() - 1);
        assertTrue(request, request.startsWith("GET /v4/mall/order/list/get?"));
        assertTrue(request, request.contains("type=2"));
        assertTrue(request, request.contains("count=20"));
        assertFalse(request, request.contains("start="));
        assertEquals(0, first.arg1);
        assertEquals(2, first.getData().getInt("type"));
        assertEquals(20, first.getData().getInt("count"));
        assertEquals(2, mgr.getMallOrderList().size());

        answers.put("/v4/mall/order/list/get", "{\"rc\":0,\"list\":[{\"oid\":7}]}");
        // The next page from start 7 (last argument false) appends the one order answered, 2 + 1 =
        // 3, and getMallOrder finds it by oid.
        await("/v4/mall/order/list/get", mgr.refreshOrderList(-1, 7, false));

        request = requests.get(requests.size() - 1);
        assertTrue(request, request.contains("start=7"));
        assertEquals(3, mgr.getMallOrderList().size());
        assertEquals(7L, mgr.getMallOrder(7).getOid().longValue());

        answers.put("/v4/mall/order/list/get", "{\"rc\":14002}");
        // Even a first-page refresh keeps the three cached orders when the answer is rc 14002. The
        // message still names type 2.
        Message failed = await("/v4/mall/order/list/get", mgr.refreshOrderList(2, 0, true));

        assertEquals(14002, failed.arg1);
        assertEquals(2, failed.getData().getInt("type"));
        assertEquals(3, mgr.getMallOrderList().size());
    }

    @Test
    public void cancelledOrdersReplaceCachedOnes_failedCancelStillNamesTheIds() {
        answers.put("/v4/mall/order/list/get", "{\"rc\":0,\"list\":[{\"oid\":5,\"status\":1}]}");
        // Caches order 5 with status 1, so the cancel answer has an order to replace.
        await("/v4/mall/order/list/get", mgr.refreshOrderList(-1, 0, true));

        java.util.ArrayList<String> ids = new java.util.ArrayList<String>();
        ids.add("5");
        answers.put("/v4/mall/orders/cancel", "{\"rc\":0,\"list\":[{\"oid\":5,\"status\":4}]}");
        // The ids go in the POST body as a JSON array. The order returned in the answer, with
        // status 4, takes the place of the cached one.
        Message cancelled = await("/v4/mall/orders/cancel", mgr.requestCancelOrder(ids));

        String request = requests.get(requests.size() - 1);
        assertTrue(request, request.startsWith("POST /v4/mall/orders/cancel?"));
        assertEquals("[\"5\"]", bodies.get(bodies.size() - 1));
        assertEquals(ids, cancelled.getData().getStringArrayList("ids"));
        MallOrder order = mgr.getMallOrder(5);
        assertEquals(4, order.getStatus().intValue());

        answers.put("/v4/mall/orders/cancel", "{\"rc\":14018}");
        // On rc 14018 the message still carries the ids, and the cached status 4 is left as it
        // was.
        Message failed = await("/v4/mall/orders/cancel", mgr.requestCancelOrder(ids));

        assertEquals(14018, failed.arg1);
        assertEquals(ids, failed.getData().getStringArrayList("ids"));
        assertEquals(4, mgr.getMallOrder(5).getStatus().intValue());
    }

    @Test
    public void goodsAddedToCartSetTheCartCount_errorAnswerKeepsItAndStillCarriesNeedBack() {
        Config config = BTEngine.singleton().getConfig();
        // The count is preset to 1, so the change to the answered cartCount 3 is visible.
        config.setMallCartCount(1);
        MallGoods goods = new MallGoods();
        goods.setNumIId(31L);
        goods.setNum(2);

        answers.put("/v4/mall/goods/add", "{\"rc\":0,\"cartCount\":3}");
        // The goods travel as JSON in the POST body, and need_back true is passed through to the
        // message.
        Message added = await("/v4/mall/goods/add", mgr.requestAddGoodToCard(goods, true));

        String request = requests.get(requests.size() - 1);
        assertTrue(request, request.startsWith("POST /v4/mall/goods/add?"));
        String body = bodies.get(bodies.size() - 1);
        assertTrue(body, body.contains("\"numIId\":31"));
        assertTrue(body, body.contains("\"num\":2"));
        assertEquals(0, added.arg1);
        assertTrue(added.getData().getBoolean("need_back"));
        assertEquals(3, config.getMallCartCount());

        answers.put("/v4/mall/goods/add", "{\"rc\":14015,\"cartCount\":9}");
        // On rc 14015 the answer's cartCount 9 is ignored, and the count stays 3. Reading
        // need_back with a default of true and getting false shows the flag was put as false
        // rather than left out.
        Message failed = await("/v4/mall/goods/add", mgr.requestAddGoodToCard(goods, false));

        assertEquals(14015, failed.arg1);
        assertFalse(failed.getData().getBoolean("need_back", true));
        assertEquals(3, config.getMallCartCount());
    }

    @Test
    public void couponPagesAreKeptPerStatus_errorAnswerKeepsThemAndNamesTheStatus() {
        answers.put("/mall/coupon/items/get", "{\"rc\":0,\"list\":[{\"id\":41},{\"id\":40}]}");
        // First page of coupons with status 0: the request has status=0 and no start, and the
        // message names the status under type. The default -2 tells an absent key apart from 0.
        Message first = await("/mall/coupon/items/get", mgr.refreshCouponList(0, 0, true));

        String request = requests.get(requests.size() - 1);
        assertTrue(request, request.startsWith("GET /mall/coupon/items/get?"));
        assertTrue(request, request.contains("status=0"));
        assertFalse(request, request.contains("start="));
        assertEquals(0, first.getData().getInt("type", -2));
        assertEquals(20, first.getData().getInt("count"));

        answers.put("/mall/coupon/items/get", "{\"rc\":0,\"list\":[{\"id\":39}]}");
        // The next page from 40 appends id 39 to status 0's list, 2 + 1 = 3. Status 1 has never
        // been loaded, so its list is null.
        await("/mall/coupon/items/get", mgr.refreshCouponList(0, 40, false));

        request = requests.get(requests.size() - 1);
        assertTrue(request, request.contains("start=40"));
        assertEquals(3, mgr.getMallCouponList(0).size());
        assertNull(mgr.getMallCouponList(1));

        answers.put("/mall/coupon/items/get", "{\"rc\":14025}");
        // A failed first page for status 1 leaves its list null and keeps the three coupons of
        // status 0. The message names status 1.
        Message failed = await("/mall/coupon/items/get", mgr.refreshCouponList(1, 0, true));

        assertEquals(14025, failed.arg1);
        assertEquals(1, failed.getData().getInt("type", -2));
        assertNull(mgr.getMallCouponList(1));
        assertEquals(3, mgr.getMallCouponList(0).size());
    }

    /**
     * Reads the stream to its end into a UTF-8 string. read returns -1 at the end, which ends the
     * loop.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Runs the main looper until the answer to requestId is posted under path.
     */
    private Message await(String path, int requestId) {
        // Registers for path, then idles the main looper every 20 ms for up to 10 seconds until a
        // message with this requestId arrives. A copy of that message is kept, and the listener is
        // unregistered in finally whatever the outcome.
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
