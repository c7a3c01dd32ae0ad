// Part of the server stand-in (see AppServer): one request as CloudCommand sends it. The
// parameters travel in the query (name=value joined by '&', values not form-encoded, plus appKey,
// token, versionCode, channel, timestamp and sign); a POST may carry the JSON of one bean as its
// body, and a block upload carries a multipart body.
package com.dw.btime.shopping.server;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ServerRequest {
    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<String, String>();
    public final byte[] body;
    private final String contentType;
    private final Gson gson;
    /** The caller's session (by its token), or null. */
    public ServerState.Session session;

    public ServerRequest(String method, String path, String rawQuery, String contentType, byte[] body, Gson gson) {
        this.method = method;
        this.path = path;
        this.contentType = contentType;
        this.body = body;
        this.gson = gson;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), percentDecode(pair.substring(eq + 1)));
                }
            }
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public long longParam(String name, long def) {
        try {
            return Long.parseLong(params.get(name));
        } catch (Exception e) {
            return def;
        }
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (Exception e) {
            return def;
        }
    }

    public boolean boolParam(String name) {
        return "true".equals(params.get(name)) || "1".equals(params.get(name));
    }

    /** The JSON body read as type, or null when there is none. */
    public <T> T body(Type type) {
        if (body == null || body.length == 0) {
            return null;
        }
        return gson.fromJson(new String(body, StandardCharsets.UTF_8), type);
    }

    /** The signed-in user's account, or null. */
    public ServerState.Account account() {
        return session == null ? null : session.account;
    }

    /** The content of the multipart part called name, or null. */
    public byte[] part(String name) {
        if (contentType == null || body == null) {
            return null;
        }
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + 9);
        if (boundary.indexOf(';') >= 0) {
            boundary = boundary.substring(0, boundary.indexOf(';'));
        }
        boundary = boundary.trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int headStart = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) {
                return null;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.ISO_8859_1);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) {
                return null;
            }
            if (head.contains("name=\"" + name + "\"")) {
                byte[] out = new byte[next - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, out, 0, out.length);
                return out;
            }
            pos = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Decodes %XX only: the app does not form-encode, so '+' stays '+'. */
    private static String percentDecode(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
                out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
                i += 2;
            } else {
                out.write(in[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        if (c >= 'A' && c <= 'F') return c - 'A' + 10;
        return -1;
    }
}
