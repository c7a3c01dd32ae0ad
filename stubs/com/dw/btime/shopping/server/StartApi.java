// Part of the server stand-in (see AppServer): the paths that start and sign-in call — /auth,
// register, login, logout, the app update and client config checks, and what the main tab screen
// asks for first (unread counts, remind config, baby list, baby merge check), the launch ad and
// the web pages' addresses. Operator content (client config, newest app version, host country,
// the ad, the web pages) comes from data/start.json; the ad's picture from the data folder.
package com.dw.btime.shopping.server;

import com.bravero.webser.adscreen.api.AdScreen;
import com.bravero.webser.adscreen.api.AdScreenRes;
import com.bravero.webser.auth.api.AuthRes;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BabyListRes;
import com.bravero.webser.baby.api.BabyMegerRes;
import com.bravero.webser.baby.api.IBaby;
import com.bravero.webser.commons.api.AppVersionRes;
import com.bravero.webser.commons.api.ClientConfigRes;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.commons.api.HostRes;
import com.bravero.webser.commons.api.WebViewInfo;
import com.bravero.webser.commons.api.WebViewInfoRes;
import com.bravero.webser.integral.api.IntegralWebInfo;
import com.bravero.webser.integral.api.IntegralWebInfoRes;
import com.bravero.webser.remind.api.RemindRes;
import com.bravero.webser.remind.api.UserRemindConfig;
import com.bravero.webser.remind.api.UserRemindConfigRes;
import com.bravero.webser.user.api.LoginParam;
import com.bravero.webser.user.api.LoginRes;
import com.bravero.webser.user.api.UserData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class StartApi {

    /** No account has that email or phone. */
    public static final int ERR_ACCOUNT_NOT_EXISTED = 2001;
    /** The password does not match the account. */
    public static final int ERR_PASSWORD_WRONG = 2002;
    /** Registering an email or phone that already has an account. */
    public static final int ERR_ACCOUNT_EXISTED = 2003;

    private final AppServer server;
    private final ServerState state;
    private final Gson gson;
    private final JsonObject data;

    public StartApi(AppServer server) {
        this.server = server;
        this.state = server.getState();
        this.gson = server.getGson();
        JsonElement d = server.loadData("start");
        this.data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();

        server.registerOpen("/auth", new AppServer.Route() {
            public Object handle(ServerRequest req) { return auth(req); }
        });
        server.register("/auth/judge/host/country", new AppServer.Route() {
            public Object handle(ServerRequest req) { return hostCountry(); }
        });
        server.register("/user/reg", new AppServer.Route() {
            public Object handle(ServerRequest req) { return register(req); }
        });
        server.register("/user/login", new AppServer.Route() {
            public Object handle(ServerRequest req) { return login(req); }
        });
        server.register("/user/logout", new AppServer.Route() {
            public Object handle(ServerRequest req) { return logout(req); }
        });
        server.register("/commons/app/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return appUpdate(req); }
        });
        server.register("/commons/client/config/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return clientConfig(); }
        });
        server.register("/remind/unread_count/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return unreadCount(req); }
        });
        server.register("/remind/user/config/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return remindConfigGet(req); }
        });
        server.register("/remind/user/config/set", new AppServer.Route() {
            public Object handle(ServerRequest req) { return remindConfigSet(req); }
        });
        server.register("/baby/list/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return babyList(req); }
        });
        server.register("/baby/meger/check", new AppServer.Route() {
            public Object handle(ServerRequest req) { return mergeCheck(req); }
        });
        server.register("/adcreen/item/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return adScreen(); }
        });
        server.register("/adscreen/item/visit", new AppServer.Route() {
            public Object handle(ServerRequest req) { return new CommonRes(); }
        });
        server.register("/web/url/info/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return webInfo(req); }
        });
        server.register("/integral/url/info/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return integralUrl(); }
        });
        server.registerPrefix("/data/", new AppServer.Route() {
            public Object handle(ServerRequest req) { return dataFile(req); }
        });
    }

    /** The ad of data's "adScreen", if any; a picture path on this server gets its full address. */
    private Object adScreen() {
        AdScreenRes res = new AdScreenRes();
        if (data.has("adScreen")) {
            AdScreen ad = gson.fromJson(data.get("adScreen"), AdScreen.class);
            if (ad.getImg() != null && ad.getImg().startsWith("/")) {
                ad.setImg(server.getBaseUrl() + ad.getImg());
            }
            res.setData(ad);
        }
        return res;
    }

    /** The address of the page that data's "webInfo" keeps under the caller's "webinfo" name. */
    private Object webInfo(ServerRequest req) {
        JsonObject pages = data.has("webInfo") ? data.getAsJsonObject("webInfo") : new JsonObject();
        String name = req.param("webinfo");
        if (name == null || !pages.has(name)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such page");
        }
        WebViewInfo web = new WebViewInfo();
        web.setUrl(pages.get(name).getAsString());
        WebViewInfoRes res = new WebViewInfoRes();
        res.setWeb(web);
        return res;
    }

    private Object integralUrl() {
        IntegralWebInfoRes res = new IntegralWebInfoRes();
        if (data.has("integralUrl")) {
            IntegralWebInfo info = new IntegralWebInfo();
            info.setUrl(data.get("integralUrl").getAsString());
            res.setInfo(info);
        }
        return res;
    }

    /** Serves /data/<name> from the data folder (the pictures of the ad, sale and event topics and news). */
    private Object dataFile(ServerRequest req) {
        String name = req.path.substring("/data/".length());
        File f = new File(server.getDataDir(), name);
        if (name.contains("/") || !f.isFile()) {
            return null;
        }
        try {
            return new AppServer.RawReply(name.endsWith(".png") ? "image/png" : "image/jpeg",
                    Files.readAllBytes(f.toPath()));
        } catch (IOException e) {
            return null;
        }
    }

    /** Hands out a token; a caller that still holds a known token keeps its session. */
    private Object auth(ServerRequest req) {
        ServerState.Session session = req.session;
        if (session == null) {
            session = state.newSession(req.param("device"));
        }
        AuthRes res = new AuthRes();
        res.setToken(session.token);
        synchronized (state) {
            String device = req.param("device");
            res.setNewDevice(device == null || !state.devices.contains(device));
            if (device != null) {
                state.devices.add(device);
            }
            if (session.account != null) {
                res.setUserData(publicUser(session.account));
            }
        }
        return res;
    }

    private Object hostCountry() {
        HostRes res = new HostRes();
        if (data.has("country")) {
            res.setCountry(data.get("country").getAsString());
        }
        if (data.has("isChina")) {
            res.setIsChina(data.get("isChina").getAsBoolean());
        }
        return res;
    }

    private Object register(ServerRequest req) {
        UserData user = req.body(UserData.class);
        if (user == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no user");
        }
        String name = user.getEmail() != null && user.getEmail().length() > 0 ? user.getEmail() : user.getPhone();
        String pwd = state.decodePassword(user.getPwd(), req.session.token);
        if (name == null || name.length() == 0 || pwd == null || pwd.length() == 0) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "account and password are needed");
        }
        ServerState.Account account;
        synchronized (state) {
            if (state.findAccount(name) != null) {
                return AppServer.error(ERR_ACCOUNT_EXISTED, "this account is already registered");
            }
            account = new ServerState.Account();
            account.uid = state.newId();
            user.setUID(account.uid);
            user.setPwd(null);
            user.setAccountType(0);
            user.setRegTime(new Date());
            account.user = user;
            account.password = pwd;
            state.accounts.put(account.uid, account);
            if (req.boolParam("autoLogin")) {
                req.session.account = account;
            }
        }
        return loginRes(account, true);
    }

    private Object login(ServerRequest req) {
        LoginParam param = req.body(LoginParam.class);
        if (param == null || param.getAccount() == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no account");
        }
        synchronized (state) {
            ServerState.Account account = state.findAccount(param.getAccount());
            if (account == null) {
                return AppServer.error(ERR_ACCOUNT_NOT_EXISTED, "no such account");
            }
            String pwd = state.decodePassword(param.getPwd(), req.session.token);
            if (pwd == null || !pwd.equals(account.password)) {
                return AppServer.error(ERR_PASSWORD_WRONG, "wrong password");
            }
            account.user.setLastLogin(new Date());
            req.session.account = account;
            return loginRes(account, false);
        }
    }

    private Object logout(ServerRequest req) {
        synchronized (state) {
            req.session.account = null;
        }
        return new CommonRes();
    }

    /** A newer version is offered when data's appVersion.versionCode exceeds the caller's appVCode. */
    private Object appUpdate(ServerRequest req) {
        AppVersionRes res = new AppVersionRes();
        JsonObject latest = data.has("appVersion") ? data.getAsJsonObject("appVersion") : null;
        if (latest != null && latest.has("versionCode")) {
            int code = latest.get("versionCode").getAsInt();
            if (code > req.intParam("appVCode", Integer.MAX_VALUE)) {
                res.setNewVersion(true);
                res.setVersionCode(code);
                if (latest.has("des")) {
                    res.setDes(latest.get("des").getAsString());
                }
                if (latest.has("downloadUrl")) {
                    res.setDownloadUrl(server.getBaseUrl() + latest.get("downloadUrl").getAsString());
                    res.setDownloadUrlSign(state.sign(res.getDownloadUrl()));
                }
            }
        }
        return res;
    }

    private Object clientConfig() {
        ClientConfigRes res = data.has("clientConfig")
                ? gson.fromJson(data.get("clientConfig"), ClientConfigRes.class) : new ClientConfigRes();
        res.setRc(0);
        return res;
    }

    private Object unreadCount(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        JsonObject counts = new JsonObject();
        synchronized (state) {
            for (Map.Entry<String, Integer> e : account.unread.entrySet()) {
                counts.addProperty(e.getKey(), e.getValue());
            }
        }
        // which modules the app opens (the mall tabs), as the JSON text the app keeps
        if (data.has("modSwitch")) {
            counts.addProperty("modSwitch", data.get("modSwitch").toString());
        }
        return gson.fromJson(counts, RemindRes.class);
    }

    private Object remindConfigGet(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        UserRemindConfigRes res = new UserRemindConfigRes();
        synchronized (state) {
            res.setUID(account.uid);
            res.setConfig(account.remindConfig);
        }
        return res;
    }

    private Object remindConfigSet(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        UserRemindConfig config = req.body(UserRemindConfig.class);
        if (config == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no config");
        }
        synchronized (state) {
            account.remindConfig = config;
        }
        return new CommonRes();
    }

    private Object babyList(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        BabyListRes res = new BabyListRes();
        ArrayList<BabyData> list = new ArrayList<BabyData>();
        synchronized (state) {
            for (Long bid : account.babyIds) {
                BabyData baby = state.babies.get(bid);
                if (baby != null) {
                    list.add(server.family != null ? server.family.viewOf(baby, account) : baby);
                }
            }
        }
        res.setList(list);
        return res;
    }

    /** The state of merging baby "from" into "to"; both must be the caller's. */
    private Object mergeCheck(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        long from = req.longParam("from", 0);
        long to = req.longParam("to", 0);
        synchronized (state) {
            if (!account.babyIds.contains(from) || !account.babyIds.contains(to)) {
                return AppServer.error(IBaby.ERR_BABY_NOT_EXISTED, "no such baby");
            }
            Integer status = state.merges.get(from + ">" + to);
            BabyMegerRes res = new BabyMegerRes();
            res.setStatus(status != null ? status : IBaby.MERGE_BABY_STATUS_NO_TASK);
            return res;
        }
    }

    private LoginRes loginRes(ServerState.Account account, boolean newUser) {
        LoginRes res = new LoginRes();
        res.setNewUser(newUser);
        res.setUID(account.uid);
        res.setUserData(publicUser(account));
        return res;
    }

    /** A copy of the account's user without the password. */
    private UserData publicUser(ServerState.Account account) {
        UserData copy = gson.fromJson(gson.toJson(account.user), UserData.class);
        copy.setPwd(null);
        return copy;
    }
}
