// Part of the server stand-in (see AppServer): the paths of part 07 (growth, vaccines, news,
// messages). A baby's growth records and vaccine items are kept in memory per baby and answered
// from there; the news items and the system messages are operator content read from
// data/growth.json, each user's favourite news are kept per account; the signed-in user's
// notifications are kept per account, starting with the system messages, and resetting an unread
// count clears it in the account's counts that /remind/unread_count/get (StartApi) answers from.
package com.dw.btime.shopping.server;

import com.bravero.webser.baby.api.IBaby;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.growth.api.GrowthData;
import com.bravero.webser.growth.api.GrowthDataListRes;
import com.bravero.webser.growth.api.GrowthDataRes;
import com.bravero.webser.notification.api.Notification;
import com.bravero.webser.news.api.LibNewsDataListRes;
import com.bravero.webser.news.api.NewsData;
import com.bravero.webser.notification.api.NotificationListRes;
import com.bravero.webser.notification.api.SystemNotificationData;
import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.bravero.webser.vaccine.api.BabyVaccineListRes;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GrowthApi {

    private final AppServer server;
    private final ServerState state;
    private final Map<Long, List<GrowthData>> growths = new HashMap<Long, List<GrowthData>>();
    private final Map<Long, List<BabyVaccineItem>> vaccines = new HashMap<Long, List<BabyVaccineItem>>();
    private final Map<Long, List<Notification>> notifications = new HashMap<Long, List<Notification>>();
    private final Gson gson;
    /** The news items, newest (highest id) first, and the system messages, from the data file. */
    private final List<NewsData> news = new ArrayList<NewsData>();
    private final List<SystemNotificationData> systemMessages = new ArrayList<SystemNotificationData>();
    /** Ids of each user's favourite news, in the order they were added. */
    private final Map<Long, Set<Integer>> favorites = new HashMap<Long, Set<Integer>>();

    public GrowthApi(AppServer server) {
        this.server = server;
        this.state = server.getState();
        this.gson = server.getGson();
        JsonElement d = server.loadData("growth");
        if (d != null && d.isJsonObject()) {
            JsonObject data = d.getAsJsonObject();
            if (data.has("news")) {
                for (JsonElement e : data.getAsJsonArray("news")) {
                    news.add(gson.fromJson(e, NewsData.class));
                }
            }
            if (data.has("system")) {
                for (JsonElement e : data.getAsJsonArray("system")) {
                    systemMessages.add(gson.fromJson(e, SystemNotificationData.class));
                }
            }
        }
        Collections.sort(news, new Comparator<NewsData>() {
            public int compare(NewsData a, NewsData b) { return b.getId() - a.getId(); }
        });
        server.register("/news/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return newsGet(req, false); }
        });
        server.register("/news/favorite/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return newsGet(req, true); }
        });
        server.register("/news/favorite/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return favoriteSet(req, true); }
        });
        server.register("/news/favorite/del", new AppServer.Route() {
            public Object handle(ServerRequest req) { return favoriteSet(req, false); }
        });
        server.register("/growth/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return growthGet(req); }
        });
        server.register("/growth/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return growthAdd(req); }
        });
        server.register("/growth/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return growthUpdate(req); }
        });
        server.register("/growth/delete", new AppServer.Route() {
            public Object handle(ServerRequest req) { return growthDelete(req); }
        });
        server.register("/vaccine/baby/data/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return vaccineGet(req); }
        });
        server.register("/vaccine/baby/item/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return vaccineAdd(req); }
        });
        server.register("/vaccine/baby/item/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return vaccineUpdate(req); }
        });
        server.register("/vaccine/baby/item/remove", new AppServer.Route() {
            public Object handle(ServerRequest req) { return vaccineRemove(req); }
        });
        server.register("/notification/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return notificationGet(req); }
        });
        server.register("/notification/remove", new AppServer.Route() {
            public Object handle(ServerRequest req) { return notificationRemove(req); }
        });
        server.register("/remind/unread_count/reset", new AppServer.Route() {
            public Object handle(ServerRequest req) { return unreadReset(req); }
        });
    }

    /** The error to answer with, or null when the user may see the baby. */
    private CommonRes checkBaby(ServerRequest req, long bid) {
        ServerState.Account account = req.account();
        if (account == null) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        synchronized (state) {
            if (!state.babies.containsKey(bid) || !account.babyIds.contains(bid)) {
                return AppServer.error(IBaby.ERR_BABY_NOT_EXISTED, "no such baby");
            }
        }
        return null;
    }

    private synchronized List<GrowthData> growthsOf(long bid) {
        List<GrowthData> list = growths.get(bid);
        if (list == null) {
            list = new ArrayList<GrowthData>();
            growths.put(bid, list);
        }
        return list;
    }

    private static final Comparator<GrowthData> NEWEST_FIRST = new Comparator<GrowthData>() {
        public int compare(GrowthData a, GrowthData b) {
            long ta = a.getRecordTime() == null ? 0 : a.getRecordTime().getTime();
            long tb = b.getRecordTime() == null ? 0 : b.getRecordTime().getTime();
            if (ta != tb) {
                return ta > tb ? -1 : 1;
            }
            return Long.compare(b.getId(), a.getId());
        }
    };

    /**
     * Newest record first, at most count of them; with end, the page starts after the record
     * whose id is end.
     */
    private Object growthGet(ServerRequest req) {
        long bid = req.longParam("bid", 0);
        CommonRes err = checkBaby(req, bid);
        if (err != null) {
            return err;
        }
        int count = Math.max(1, req.intParam("count", 20));
        long end = req.longParam("end", 0);
        ArrayList<GrowthData> page = new ArrayList<GrowthData>();
        synchronized (this) {
            List<GrowthData> all = new ArrayList<GrowthData>(growthsOf(bid));
            Collections.sort(all, NEWEST_FIRST);
            boolean started = end <= 0;
            for (GrowthData g : all) {
                if (!started) {
                    started = g.getId() == end;
                    continue;
                }
                if (page.size() >= count) {
                    break;
                }
                page.add(g);
            }
        }
        GrowthDataListRes res = new GrowthDataListRes();
        res.setList(page);
        return res;
    }

    private Object growthAdd(ServerRequest req) {
        GrowthData g = req.body(GrowthData.class);
        if (g == null || g.getBid() == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no growth record");
        }
        CommonRes err = checkBaby(req, g.getBid());
        if (err != null) {
            return err;
        }
        g.setId(state.newId());
        synchronized (this) {
            growthsOf(g.getBid()).add(g);
        }
        GrowthDataRes res = new GrowthDataRes();
        res.setGrowthData(g);
        return res;
    }

    private Object growthUpdate(ServerRequest req) {
        GrowthData g = req.body(GrowthData.class);
        if (g == null || g.getBid() == null || g.getId() == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no growth record");
        }
        CommonRes err = checkBaby(req, g.getBid());
        if (err != null) {
            return err;
        }
        synchronized (this) {
            List<GrowthData> list = growthsOf(g.getBid());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equals(g.getId())) {
                    list.set(i, g);
                    GrowthDataRes res = new GrowthDataRes();
                    res.setGrowthData(g);
                    return res;
                }
            }
        }
        return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such growth record");
    }

    private Object growthDelete(ServerRequest req) {
        long bid = req.longParam("bid", 0);
        long id = req.longParam("id", 0);
        CommonRes err = checkBaby(req, bid);
        if (err != null) {
            return err;
        }
        synchronized (this) {
            Iterator<GrowthData> it = growthsOf(bid).iterator();
            while (it.hasNext()) {
                GrowthData g = it.next();
                if (g.getId() == id) {
                    it.remove();
                    GrowthDataRes res = new GrowthDataRes();
                    res.setGrowthData(g);
                    return res;
                }
            }
        }
        return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such growth record");
    }

    private synchronized List<BabyVaccineItem> vaccinesOf(long bid) {
        List<BabyVaccineItem> list = vaccines.get(bid);
        if (list == null) {
            list = new ArrayList<BabyVaccineItem>();
            vaccines.put(bid, list);
        }
        return list;
    }

    private Object vaccineGet(ServerRequest req) {
        long bid = req.longParam("bid", 0);
        CommonRes err = checkBaby(req, bid);
        if (err != null) {
            return err;
        }
        BabyVaccineListRes res = new BabyVaccineListRes();
        synchronized (this) {
            res.setList(new ArrayList<BabyVaccineItem>(vaccinesOf(bid)));
        }
        return res;
    }

    private List<BabyVaccineItem> itemsOf(ServerRequest req) {
        List<BabyVaccineItem> items = req.body(new TypeToken<List<BabyVaccineItem>>() { }.getType());
        return items != null ? items : new ArrayList<BabyVaccineItem>();
    }

    /** Stores the items under the baby with new ids and answers with them. */
    private Object vaccineAdd(ServerRequest req) {
        long bid = req.longParam("bid", 0);
        CommonRes err = checkBaby(req, bid);
        if (err != null) {
            return err;
        }
        List<BabyVaccineItem> added = itemsOf(req);
        synchronized (this) {
            for (BabyVaccineItem item : added) {
                item.setId(state.newId());
                item.setBid(bid);
                vaccinesOf(bid).add(item);
            }
        }
        BabyVaccineListRes res = new BabyVaccineListRes();
        res.setList(added);
        return res;
    }

    /** Replaces each stored item that has the same id; unknown ids are left out. */
    private Object vaccineUpdate(ServerRequest req) {
        long bid = req.longParam("bid", 0);
        CommonRes err = checkBaby(req, bid);
        if (err != null) {
            return err;
        }
        synchronized (this) {
            List<BabyVaccineItem> list = vaccinesOf(bid);
            for (BabyVaccineItem item : itemsOf(req)) {
                for (int i = 0; i < list.size(); i++) {
                    if (item.getId() != null && item.getId().equals(list.get(i).getId())) {
                        item.setBid(bid);
                        list.set(i, item);
                    }
                }
            }
        }
        return new CommonRes();
    }

    private Object vaccineRemove(ServerRequest req) {
        long bid = req.longParam("bid", 0);
        long id = req.longParam("id", 0);
        CommonRes err = checkBaby(req, bid);
        if (err != null) {
            return err;
        }
        synchronized (this) {
            Iterator<BabyVaccineItem> it = vaccinesOf(bid).iterator();
            while (it.hasNext()) {
                BabyVaccineItem item = it.next();
                if (item.getId() != null && item.getId() == id) {
                    it.remove();
                    return new CommonRes();
                }
            }
        }
        return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such vaccine item");
    }

    private synchronized Set<Integer> favoritesOf(long uid) {
        Set<Integer> set = favorites.get(uid);
        if (set == null) {
            set = new LinkedHashSet<Integer>();
            favorites.put(uid, set);
        }
        return set;
    }

    private NewsData findNews(int id) {
        for (NewsData n : news) {
            if (n.getId() == id) {
                return n;
            }
        }
        return null;
    }

    /**
     * Newest first (the favourites: latest added first), count at most; with start, the page
     * holds the items below that id (the favourites: after that item). Each carries the user's
     * liked flag.
     */
    private Object newsGet(ServerRequest req, boolean favoritesOnly) {
        ServerState.Account account = req.account();
        if (account == null) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        int count = Math.max(1, req.intParam("count", 20));
        long start = req.longParam("start", 0);
        ArrayList<NewsData> page = new ArrayList<NewsData>();
        synchronized (this) {
            Set<Integer> liked = favoritesOf(account.uid);
            List<NewsData> all = new ArrayList<NewsData>();
            if (favoritesOnly) {
                for (Integer id : liked) {
                    NewsData n = findNews(id);
                    if (n != null) {
                        all.add(0, n);
                    }
                }
            } else {
                all.addAll(news);
            }
            boolean started = start <= 0 || !favoritesOnly;
            for (NewsData n : all) {
                if (!started) {
                    started = n.getId() == start;
                    continue;
                }
                if (!favoritesOnly && start > 0 && n.getId() >= start) {
                    continue;
                }
                if (page.size() >= count) {
                    break;
                }
                NewsData copy = gson.fromJson(gson.toJson(n), NewsData.class);
                copy.setLiked(liked.contains(n.getId()));
                // a picture on this server (/data/<name>) gets its full address, as the ad's does
                if (copy.getPicture() != null && copy.getPicture().startsWith("/")) {
                    copy.setPicture(server.getBaseUrl() + copy.getPicture());
                }
                page.add(copy);
            }
        }
        LibNewsDataListRes res = new LibNewsDataListRes();
        res.setList(page);
        return res;
    }

    private Object favoriteSet(ServerRequest req, boolean add) {
        ServerState.Account account = req.account();
        if (account == null) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        int id = req.intParam("itemId", 0);
        synchronized (this) {
            if (findNews(id) == null) {
                return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such news item");
            }
            if (add) {
                favoritesOf(account.uid).add(id);
            } else {
                favoritesOf(account.uid).remove(id);
            }
        }
        return new CommonRes();
    }

    /** The user's notifications, oldest first; a new account starts with the system messages. */
    private synchronized List<Notification> notificationsOf(long uid) {
        List<Notification> list = notifications.get(uid);
        if (list == null) {
            list = new ArrayList<Notification>();
            for (SystemNotificationData sys : systemMessages) {
                Notification n = new Notification();
                n.setId(state.newId());
                n.setType(1000);
                n.setStatus(0);
                n.setUid(uid);
                n.setCreatetime(new Date());
                n.setData(gson.toJson(sys));
                list.add(n);
            }
            notifications.put(uid, list);
        }
        return list;
    }

    /** Adds a message of this type for the user and counts it in their unread "notification". */
    void addNotification(long uid, int type, Object data) {
        Notification n = new Notification();
        n.setId(state.newId());
        n.setType(type);
        n.setStatus(0);
        n.setUid(uid);
        n.setCreatetime(new Date());
        n.setData(gson.toJson(data));
        synchronized (this) {
            notificationsOf(uid).add(n);
        }
        synchronized (state) {
            ServerState.Account account = state.accounts.get(uid);
            if (account != null) {
                Integer unread = account.unread.get("notification");
                account.unread.put("notification", unread == null ? 1 : unread + 1);
            }
        }
    }

    /** Newest first, count at most; with start, the page begins after the notification start. */
    private Object notificationGet(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        int count = Math.max(1, req.intParam("count", 20));
        long start = req.longParam("start", 0);
        ArrayList<Notification> page = new ArrayList<Notification>();
        synchronized (this) {
            List<Notification> all = notificationsOf(account.uid);
            boolean started = start <= 0;
            for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
                Notification n = all.get(i);
                if (!started) {
                    started = n.getId() != null && n.getId() == start;
                    continue;
                }
                page.add(n);
            }
        }
        NotificationListRes res = new NotificationListRes();
        res.setList(page);
        return res;
    }

    private Object notificationRemove(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        boolean all = req.boolParam("all");
        long id = req.longParam("id", 0);
        synchronized (this) {
            List<Notification> list = notificationsOf(account.uid);
            if (all) {
                list.clear();
            } else {
                Iterator<Notification> it = list.iterator();
                while (it.hasNext()) {
                    Notification n = it.next();
                    if (n.getId() != null && n.getId() == id) {
                        it.remove();
                    }
                }
            }
        }
        return new CommonRes();
    }

    private Object unreadReset(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        String type = req.param("type");
        if (type == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no type");
        }
        synchronized (state) {
            if (account.unread.containsKey(type)) {
                account.unread.put(type, 0);
            }
        }
        return new CommonRes();
    }
}
