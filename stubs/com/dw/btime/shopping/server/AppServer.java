// Stand-in for the app's own server (which cannot be had): a small working HTTP server on
// 127.0.0.1 built on the JDK's com.sun.net.httpserver. It answers the paths that CloudCommand and
// the managers call with the JSON of the com.bravero.webser beans (GsonUtil.createGson(), dates as
// epoch milliseconds), keeping every posted thing in memory (ServerState). Each part of the app
// has its own handler class (StartApi, FileApi, ...) that registers its paths here.
package com.dw.btime.shopping.server;

import com.bravero.webser.commons.api.CommonRes;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppServer {

    /** The token is unknown: CloudCommand turns this into the "cmd_invalid_token" message. */
    public static final int RC_INVALID_TOKEN = 1008;
    /** The call needs a signed-in user (CloudCommand logs it as "Error Need Sign in"). */
    public static final int RC_NEED_LOGIN = 1006;
    /** A parameter or body is missing or unreadable. */
    public static final int RC_INVALID_PARAMETER = 102;

    /** Answers one path. */
    public interface Route {
        /**
         * Returns a CommonRes bean (sent as JSON), a RawReply (sent as is) or null (404).
         */
        Object handle(ServerRequest req) throws Exception;
    }

    /** Plain bytes (e.g. an uploaded file served back). */
    public static class RawReply {
        public final String contentType;
        public final byte[] data;

        public RawReply(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, Route> prefixRoutes = new HashMap<String, Route>();
    private final Map<String, Boolean> open = new HashMap<String, Boolean>();
    private final Gson gson = GsonUtil.createGson();
    private final ServerState state;
    private final File dataDir;
    /** Keeps each baby's relatives; the baby list answers each relative with their own view. */
    FamilyApi family;
    /** Keeps each user's messages (the Msg tab); other parts add the messages they make. */
    GrowthApi growth;
    private HttpServer server;
    private ExecutorService executor;

    /**
     * appSecret is the secret shared with the app (it keys the passwords the app sends); dataDir
     * holds the parts' data files (name.json).
     */
    public AppServer(String appSecret, File dataDir) {
        this.state = new ServerState(appSecret);
        this.dataDir = dataDir;
        new StartApi(this);
        new FileApi(this);
        new RecordApi(this);
        new AccountApi(this);
        new PregnantApi(this);
        new ParentAstApi(this);
        family = new FamilyApi(this);
        growth = new GrowthApi(this);
        new MallApi(this);
        new LibraryApi(this);
        new EventApi(this);
        new ForumApi(this);
        new TimelineApi(this);
        new MallOrderApi(this);
    }

    /** With the app's own secret and the data files under stubs/. */
    public AppServer() {
        this(Config.APP_SECRET, defaultDataDir());
    }

    public static File defaultDataDir() {
        String dir = System.getProperty("server.data");
        if (dir != null) {
            return new File(dir);
        }
        return new File(System.getProperty("user.dir"), "stubs/com/dw/btime/shopping/server/data");
    }

    /** Starts on 127.0.0.1 at a free port. */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new Dispatcher());
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** "http://127.0.0.1:port", the value for Config's host. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public ServerState getState() {
        return state;
    }

    public Gson getGson() {
        return gson;
    }

    public File getDataDir() {
        return dataDir;
    }

    /** Registers a path that needs a token handed out by /auth. */
    public void register(String path, Route route) {
        routes.put(path, route);
    }

    /** Registers a path that is answered without a token (/auth, served files). */
    public void registerOpen(String path, Route route) {
        routes.put(path, route);
        open.put(path, Boolean.TRUE);
    }

    /** Registers every path under prefix (e.g. "/files/"), answered without a token. */
    public void registerPrefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    /** The part's data file (data/<part>.json), or null when it is missing. */
    public JsonElement loadData(String part) {
        File f = new File(dataDir, part + ".json");
        if (!f.isFile()) {
            return null;
        }
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
    }

    /** A reply carrying only an error code and its text. */
    public static CommonRes error(int rc, String info) {
        CommonRes res = new CommonRes();
        res.setRc(rc);
        res.setErrorInfo(info);
        return res;
    }

    private class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                ServerRequest req = new ServerRequest(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                        ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                        readAll(ex.getRequestBody()), gson);
                Route route = routes.get(req.path);
                boolean needToken = route != null && !open.containsKey(req.path);
                if (route == null) {
                    for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                        if (req.path.startsWith(e.getKey())) {
                            route = e.getValue();
                        }
                    }
                }
                if (route == null) {
                    send(ex, 404, "text/plain", ("no such path: " + req.path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                req.session = state.findSession(req.param("token"));
                Object reply;
                if (needToken && req.session == null) {
                    reply = error(RC_INVALID_TOKEN, "invalid token");
                } else {
                    reply = route.handle(req);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else if (reply instanceof RawReply) {
                    RawReply raw = (RawReply) reply;
                    send(ex, 200, raw.contentType, raw.data);
                } else {
                    if (reply instanceof CommonRes) {
                        ((CommonRes) reply).setServerTime(new Date());
                    }
                    send(ex, 200, "application/json; charset=UTF-8",
                            gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }
}
