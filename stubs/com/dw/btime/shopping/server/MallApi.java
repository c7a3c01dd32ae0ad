// Part of the server stand-in (see AppServer): the mall browsing paths MallMgr calls — the buy
// tab's sale topics, the global home and the mamiyin list, directories with their sets and
// coupons, set and brand item lists, item detail with its comments, buyer records and the page
// templates of custom goods, search,
// liked items and the user's coupons. The catalogue (items, topics, directories, brands, coupon
// models, comments, buyer records) comes from data/mall.json; likes and coupons taken are kept
// in memory per user. The cart, orders and payment are answered elsewhere.
package com.dw.btime.shopping.server;

import com.bravero.img.ImgPageSet;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.commons.api.MKeyValue;
import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.forum.api.PostPiece;
import com.bravero.webser.mall.api.MallComment;
import com.bravero.webser.mall.api.MallCommentListRes;
import com.bravero.webser.mall.api.MallCouponItem;
import com.bravero.webser.mall.api.MallCouponItemListRes;
import com.bravero.webser.mall.api.MallCouponItemRes;
import com.bravero.webser.mall.api.MallCouponModel;
import com.bravero.webser.mall.api.MallItemBuyerRecord;
import com.bravero.webser.mall.api.MallItemBuyerRecordListRes;
import com.bravero.webser.mall.api.MallItemComment;
import com.bravero.webser.mall.api.MallItemData;
import com.bravero.webser.mall.api.MallItemDataRes;
import com.bravero.webser.mall.api.MallItemRecommend;
import com.bravero.webser.mall.api.MallItemRecommendListRes;
import com.bravero.webser.mall.api.MallTemplateListRes;
import com.bravero.webser.mall.api.sale.SaleCouponData;
import com.bravero.webser.mall.api.sale.SaleDirectoryDetailRes;
import com.bravero.webser.mall.api.sale.SaleFieldTopic;
import com.bravero.webser.mall.api.sale.SaleFieldTopicListRes;
import com.bravero.webser.mall.api.sale.SaleHomeRes;
import com.bravero.webser.mall.api.sale.SaleItem;
import com.bravero.webser.mall.api.sale.SaleItemData;
import com.bravero.webser.mall.api.sale.SaleItemsListRes;
import com.bravero.webser.mall.api.sale.SaleSearchItemListRes;
import com.bravero.webser.mall.api.sale.SaleSet;
import com.bravero.webser.user.api.UserData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class MallApi {

    /** A coupon code that no coupon model has (the app shows err_coupon_model_not_exist). */
    public static final int ERR_COUPON_CODE = 14025;
    /** The user already holds as many of this coupon as it allows (err_coupon_model_has_added). */
    public static final int ERR_COUPON_TAKEN = 14022;
    /** No item has that id. */
    public static final int ERR_NO_ITEM = 5003;

    /** SearchItem type of an item (the search screen reads type 7 as a MallItemRecommend). */
    private static final int SEARCH_TYPE_ITEM = 7;
    /** Coupon status: usable, used (an order holds it) and expired; the history tab lists the last two. */
    private static final int COUPON_USABLE = 0;
    private static final int COUPON_USED = 1;
    private static final int COUPON_EXPIRED = 2;
    private static final long HOUR = 3600L * 1000L;

    private final AppServer server;
    private final Gson gson;
    private final JsonObject data;
    private final Map<Long, JsonObject> items = new LinkedHashMap<Long, JsonObject>();
    /** Liked item ids per user, newest last. */
    private final Map<Long, List<Long>> likes = new HashMap<Long, List<Long>>();
    /** Coupons taken per user. */
    private final Map<Long, List<MallCouponItem>> coupons = new HashMap<Long, List<MallCouponItem>>();
    private long nextCouponId = 1;

    private static final Map<AppServer, MallApi> byServer = new WeakHashMap<AppServer, MallApi>();

    public MallApi(AppServer server) {
        synchronized (byServer) {
            byServer.put(server, this);
        }
        this.server = server;
        this.gson = server.getGson();
        JsonElement d = server.loadData("mall");
        this.data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
        for (JsonElement e : array(data, "items")) {
            JsonObject o = e.getAsJsonObject();
            items.put(o.get("numIId").getAsLong(), o);
        }

        server.register("/v4/mall/sale/topic/list/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return topicList(req); }
        });
        server.register("/v4/mall/global/shopping/home/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return globalHome(); }
        });
        server.register("/v4/mall/mamiyin/items/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return mamiyinItems(req); }
        });
        server.register("/v4/mall/directory/detail/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return directoryDetail(req); }
        });
        server.register("/v4/mall/sale/coupons/receive", new AppServer.Route() {
            public Object handle(ServerRequest req) { return receiveCoupon(req); }
        });
        server.register("/v4/mall/set/items/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return setItems(req); }
        });
        server.register("/v4/mall/brand/items/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return brandItems(req); }
        });
        server.register("/v4/mall/saleItem/detail/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return itemDetail(req); }
        });
        server.register("/v4/mall/item/templates/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return templates(req); }
        });
        server.register("/mall/item/detail/comments/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return comments(req); }
        });
        server.register("/mall/item/buyer/record/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return buyerRecords(req); }
        });
        server.register("/v4/mall/goods/search", new AppServer.Route() {
            public Object handle(ServerRequest req) { return search(req); }
        });
        server.register("/v4/mall/user/like/items/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return likedItems(req); }
        });
        server.register("/mall/user/like/item/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return like(req, true); }
        });
        server.register("/mall/user/like/item/delete", new AppServer.Route() {
            public Object handle(ServerRequest req) { return like(req, false); }
        });
        server.register("/mall/coupon/items/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return couponItems(req); }
        });
        server.register("/mall/coupon/item/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return addCouponByCode(req); }
        });
        server.register("/mall/coupon/used/orders/get/v3.1", new AppServer.Route() {
            public Object handle(ServerRequest req) { return usedOrders(req); }
        });
    }

    // ---- buy tab ----

    private Object topicList(ServerRequest req) {
        int start = req.intParam("start", 0);
        int count = req.intParam("count", 20);
        List<SaleFieldTopic> all = new ArrayList<SaleFieldTopic>();
        for (JsonElement e : array(data, "topics")) {
            SaleFieldTopic topic = gson.fromJson(e, SaleFieldTopic.class);
            topic.setPostNum(array(e.getAsJsonObject(), "items").size());
            // A topic runs from a day ago until hoursLeft from now.
            long now = System.currentTimeMillis();
            topic.setStartTime(new Date(now - 24 * HOUR));
            topic.setEndTime(new Date(now + e.getAsJsonObject().get("hoursLeft").getAsInt() * HOUR));
            // a picture on this server (/data/<name>) gets its full address, as the ad's does
            if (topic.getPicture() != null && topic.getPicture().startsWith("/")) {
                topic.setPicture(server.getBaseUrl() + topic.getPicture());
            }
            all.add(topic);
        }
        SaleFieldTopicListRes res = new SaleFieldTopicListRes();
        res.setTopics(page(all, start, count));
        // The banner items come with the first page only; later pages add topics.
        if (start == 0) {
            res.setItems(saleItems(array(data, "topicItems")));
        }
        return res;
    }

    private Object globalHome() {
        JsonObject global = object(data, "global");
        SaleHomeRes res = new SaleHomeRes();
        res.setItems(saleItems(array(global, "items")));
        res.setRecommends(recommends(array(global, "recommends")));
        res.setSearchSupport(Boolean.TRUE);
        res.setDefaultSearchKey(global.has("defaultSearchKey") ? global.get("defaultSearchKey").getAsString() : null);
        return res;
    }

    private Object mamiyinItems(ServerRequest req) {
        List<MallItemRecommend> all = recommends(array(data, "mamiyin"));
        MallItemRecommendListRes res = new MallItemRecommendListRes();
        res.setList(new ArrayList<MallItemRecommend>(page(all, offset(req, all.size()), req.intParam("count", 20))));
        return res;
    }

    // ---- directories, sets and brands ----

    private Object directoryDetail(ServerRequest req) {
        JsonObject dir = find(array(data, "directories"), "did", req.longParam("did", 0));
        if (dir == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such directory");
        }
        long uid = uid(req);
        SaleDirectoryDetailRes res = new SaleDirectoryDetailRes();
        res.setSysDate(new Date());
        res.setItems(new ArrayList<SaleItem>(saleItems(array(dir, "items"))));
        List<SaleSet> sets = new ArrayList<SaleSet>();
        for (JsonElement e : array(dir, "sets")) {
            SaleSet set = gson.fromJson(e, SaleSet.class);
            set.setRecommends(recommends(array(e.getAsJsonObject(), "items")));
            sets.add(set);
        }
        res.setTags(sets);
        res.setCouponTitle(dir.has("couponTitle") ? dir.get("couponTitle").getAsString() : null);
        res.setCouponSubTitle(dir.has("couponSubTitle") ? dir.get("couponSubTitle").getAsString() : null);
        List<SaleCouponData> offered = new ArrayList<SaleCouponData>();
        for (JsonElement e : array(dir, "coupons")) {
            MallCouponModel model = couponModel(e.getAsLong());
            if (model != null) {
                SaleCouponData cd = new SaleCouponData();
                cd.setModel(model);
                cd.setReceive(!canTake(uid, model));
                offered.add(cd);
            }
        }
        res.setCouponDatas(offered);
        return res;
    }

    private Object receiveCoupon(ServerRequest req) {
        long uid = uid(req);
        JsonObject dir = find(array(data, "directories"), "did", req.longParam("did", 0));
        long mid = req.longParam("couponId", 0);
        MallCouponModel model = null;
        if (dir != null) {
            for (JsonElement e : array(dir, "coupons")) {
                if (e.getAsLong() == mid) {
                    model = couponModel(mid);
                }
            }
        }
        if (model == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "this directory offers no such coupon");
        }
        if (!canTake(uid, model)) {
            return AppServer.error(ERR_COUPON_TAKEN, "coupon already received");
        }
        take(uid, model);
        return new CommonRes();
    }

    private Object setItems(ServerRequest req) {
        JsonObject set = null;
        for (JsonElement d : array(data, "directories")) {
            JsonObject found = find(array(d.getAsJsonObject(), "sets"), "setid", req.longParam("setId", 0));
            if (found != null) {
                set = found;
            }
        }
        if (set == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such set");
        }
        return itemList(req, set);
    }

    private Object brandItems(ServerRequest req) {
        JsonObject brand = find(array(data, "brands"), "brandId", req.longParam("brandId", 0));
        if (brand == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such brand");
        }
        return itemList(req, brand);
    }

    /** A set's or a brand's items, a page from the start offset. */
    private SaleItemsListRes itemList(ServerRequest req, JsonObject owner) {
        List<MallItemRecommend> all = recommends(array(owner, "items"));
        SaleItemsListRes res = new SaleItemsListRes();
        res.setRecommends(page(all, offset(req, all.size()), req.intParam("count", 20)));
        return res;
    }

    // ---- item detail ----

    private Object itemDetail(ServerRequest req) {
        long numIid = req.longParam("numIid", 0);
        JsonObject o = items.get(numIid);
        if (o == null) {
            return AppServer.error(ERR_NO_ITEM, "no such item");
        }
        MallItemData item = gson.fromJson(o, MallItemData.class);
        item.setIsLiked(likesOf(uid(req)).contains(numIid));
        List<MallComment> list = commentsOf(numIid, 0);
        MallItemComment summary = new MallItemComment();
        summary.setCommentCount(list.size());
        float rate = 0;
        for (MallComment c : list) {
            rate += c.getRate() == null ? 0 : c.getRate();
        }
        summary.setCommentRate(list.isEmpty() ? 0f : rate / list.size());
        List<MallComment> first = page(list, 0, 2);
        summary.setComments(first);
        summary.setUserList(usersOf(first));
        item.setComment(summary);
        // The other items of the catalogue stand as its recommendations.
        ArrayList<MallItemRecommend> others = new ArrayList<MallItemRecommend>();
        for (Map.Entry<Long, JsonObject> e : items.entrySet()) {
            if (e.getKey() != numIid) {
                others.add(recommend(e.getValue()));
            }
        }
        item.setRecommends(others);
        MallItemDataRes res = new MallItemDataRes();
        res.setItem(item);
        return res;
    }

    /** The page templates of a custom (printed) item: data/mall.json "templates", keyed by item id. */
    private Object templates(ServerRequest req) {
        long numIid = req.longParam("numIid", 0);
        if (!items.containsKey(numIid)) {
            return AppServer.error(ERR_NO_ITEM, "no such item");
        }
        JsonObject all = data.has("templates") ? data.getAsJsonObject("templates") : new JsonObject();
        ArrayList<ImgPageSet> list = new ArrayList<ImgPageSet>();
        for (JsonElement e : array(all, String.valueOf(numIid))) {
            list.add(gson.fromJson(e, ImgPageSet.class));
        }
        MallTemplateListRes res = new MallTemplateListRes();
        res.setList(list);
        return res;
    }

    private Object comments(ServerRequest req) {
        long numIid = req.longParam("numIid", 0);
        List<MallComment> all = commentsOf(numIid, 0);
        // Later pages continue after the last comment id the app holds.
        List<MallComment> rest = commentsOf(numIid, req.longParam("start", 0));
        List<MallComment> list = page(rest, 0, req.intParam("count", 20));
        MallItemComment summary = new MallItemComment();
        summary.setCommentCount(all.size());
        float rate = 0;
        for (MallComment c : all) {
            rate += c.getRate() == null ? 0 : c.getRate();
        }
        summary.setCommentRate(all.isEmpty() ? 0f : rate / all.size());
        MallCommentListRes res = new MallCommentListRes();
        res.setComment(summary);
        res.setList(new ArrayList<MallComment>(list));
        res.setUserList(new ArrayList<UserData>(usersOf(list)));
        return res;
    }

    private Object buyerRecords(ServerRequest req) {
        long numIid = req.longParam("numIid", 0);
        long before = req.longParam("start", 0);
        List<MallItemBuyerRecord> all = new ArrayList<MallItemBuyerRecord>();
        for (JsonElement e : array(data, "buyers")) {
            JsonObject o = e.getAsJsonObject();
            long id = o.get("id").getAsLong();
            if (o.get("numIId").getAsLong() != numIid || (before > 0 && id >= before)) {
                continue;
            }
            MallItemBuyerRecord r = new MallItemBuyerRecord();
            r.setId(id);
            r.setNumIId(numIid);
            r.setUid(o.get("uid").getAsLong());
            r.setCount(o.get("count").getAsInt());
            r.setCreateTime(hoursAgo(o));
            all.add(r);
        }
        // Newest record (highest id) first, so the next page continues below the last id.
        java.util.Collections.sort(all, new java.util.Comparator<MallItemBuyerRecord>() {
            public int compare(MallItemBuyerRecord a, MallItemBuyerRecord b) {
                return Long.compare(b.getId(), a.getId());
            }
        });
        List<MallItemBuyerRecord> list = page(all, 0, req.intParam("count", 20));
        List<Long> uids = new ArrayList<Long>();
        for (MallItemBuyerRecord r : list) {
            uids.add(r.getUid());
        }
        MallItemBuyerRecordListRes res = new MallItemBuyerRecordListRes();
        res.setItems(list);
        res.setUserList(new ArrayList<UserData>(users(uids)));
        return res;
    }

    // ---- search and likes ----

    private Object search(ServerRequest req) {
        String key = req.param("key");
        String needle = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
        List<SearchItem> found = new ArrayList<SearchItem>();
        for (JsonObject o : items.values()) {
            String title = o.has("title") ? o.get("title").getAsString() : "";
            String desc = o.has("desc") ? o.get("desc").getAsString() : "";
            if (!needle.isEmpty() && (title.toLowerCase(Locale.ROOT).contains(needle)
                    || desc.toLowerCase(Locale.ROOT).contains(needle))) {
                SearchItem si = new SearchItem();
                si.setType(SEARCH_TYPE_ITEM);
                si.setData(gson.toJson(recommend(o)));
                found.add(si);
            }
        }
        SaleSearchItemListRes res = new SaleSearchItemListRes();
        res.setList(page(found, req.intParam("start", 0), req.intParam("count", 20)));
        return res;
    }

    private Object likedItems(ServerRequest req) {
        List<Long> ids = new ArrayList<Long>(likesOf(uid(req)));
        java.util.Collections.reverse(ids);
        List<MallItemRecommend> all = new ArrayList<MallItemRecommend>();
        for (Long id : ids) {
            JsonObject o = items.get(id);
            if (o != null) {
                all.add(recommend(o));
            }
        }
        MallItemRecommendListRes res = new MallItemRecommendListRes();
        res.setList(new ArrayList<MallItemRecommend>(page(all, offset(req, all.size()), req.intParam("count", 20))));
        return res;
    }

    private Object like(ServerRequest req, boolean add) {
        long numIid = req.longParam("numIid", 0);
        if (!items.containsKey(numIid)) {
            return AppServer.error(ERR_NO_ITEM, "no such item");
        }
        List<Long> list = likesOf(uid(req));
        synchronized (list) {
            list.remove(Long.valueOf(numIid));
            if (add) {
                list.add(numIid);
            }
        }
        if (!add) {
            return new CommonRes();
        }
        MallItemRecommendListRes res = new MallItemRecommendListRes();
        ArrayList<MallItemRecommend> one = new ArrayList<MallItemRecommend>();
        one.add(recommend(items.get(numIid)));
        res.setList(one);
        return res;
    }

    // ---- the user's coupons ----

    private Object couponItems(ServerRequest req) {
        int status = req.intParam("status", COUPON_USABLE);
        long before = req.longParam("start", 0);
        long uid = uid(req);
        List<MallCouponItem> mine = new ArrayList<MallCouponItem>(couponsOf(uid));
        java.util.Collections.reverse(mine);
        ArrayList<MallCouponItem> list = new ArrayList<MallCouponItem>();
        Date now = new Date();
        for (MallCouponItem c : mine) {
            // A coupon an order holds, or one past its end time, moves to the history tab.
            boolean expired = c.getModel() != null && c.getModel().getEndTime() != null
                    && c.getModel().getEndTime().before(now);
            boolean used = !MallOrderApi.couponOrders(server, uid, c.getId()).getList().isEmpty();
            c.setStatus(used ? COUPON_USED : expired ? COUPON_EXPIRED : COUPON_USABLE);
            if ((c.getStatus() == COUPON_USABLE) == (status == COUPON_USABLE) && (before <= 0 || c.getId() < before)) {
                list.add(c);
            }
        }
        MallCouponItemListRes res = new MallCouponItemListRes();
        res.setList(new ArrayList<MallCouponItem>(page(list, 0, req.intParam("count", 20))));
        return res;
    }

    private Object addCouponByCode(ServerRequest req) {
        long code = req.longParam("code", 0);
        JsonObject o = find(array(data, "coupons"), "code", code);
        if (o == null) {
            return AppServer.error(ERR_COUPON_CODE, "no coupon has this code");
        }
        long uid = uid(req);
        MallCouponModel model = couponModel(o.get("mid").getAsLong());
        if (!canTake(uid, model)) {
            return AppServer.error(ERR_COUPON_TAKEN, "coupon already received");
        }
        MallCouponItemRes res = new MallCouponItemRes();
        res.setData(take(uid, model));
        return res;
    }

    /** The user's orders (held by the order part) that the coupon went to. */
    private Object usedOrders(ServerRequest req) {
        return MallOrderApi.couponOrders(server, uid(req), req.longParam("couponId", 0));
    }

    private boolean canTake(long uid, MallCouponModel model) {
        int limit = model.getUserLimit() == null || model.getUserLimit() <= 0 ? 1 : model.getUserLimit();
        int held = 0;
        for (MallCouponItem c : couponsOf(uid)) {
            if (c.getMid() != null && c.getMid().equals(model.getMid())) {
                held++;
            }
        }
        return held < limit;
    }

    private synchronized MallCouponItem take(long uid, MallCouponModel model) {
        MallCouponItem item = new MallCouponItem();
        item.setId(nextCouponId++);
        item.setUid(uid);
        item.setMid(model.getMid());
        item.setStatus(COUPON_USABLE);
        Date now = new Date();
        item.setAddTime(now);
        int days = model.getLimitDay() == null ? 30 : model.getLimitDay();
        model.setStartTime(now);
        model.setEndTime(new Date(now.getTime() + days * 24L * HOUR));
        item.setModel(model);
        couponsOf(uid).add(item);
        return item;
    }

    private MallCouponModel couponModel(long mid) {
        JsonObject o = find(array(data, "coupons"), "mid", mid);
        if (o == null) {
            return null;
        }
        JsonObject copy = o.deepCopy();
        // The redeem code is the operator's secret, not part of the model the app sees.
        copy.remove("code");
        return gson.fromJson(copy, MallCouponModel.class);
    }

    // ---- helpers ----

    private List<Long> likesOf(long uid) {
        synchronized (likes) {
            List<Long> list = likes.get(uid);
            if (list == null) {
                list = new ArrayList<Long>();
                likes.put(uid, list);
            }
            return list;
        }
    }

    /** The coupons the user holds whose time is not over (the order part offers them at checkout). */
    static List<MallCouponItem> usableCoupons(AppServer server, long uid) {
        MallApi api;
        synchronized (byServer) {
            api = byServer.get(server);
        }
        List<MallCouponItem> list = new ArrayList<MallCouponItem>();
        Date now = new Date();
        for (MallCouponItem c : api != null ? new ArrayList<MallCouponItem>(api.couponsOf(uid)) : list) {
            if (c.getModel() == null || c.getModel().getEndTime() == null || !c.getModel().getEndTime().before(now)) {
                list.add(c);
            }
        }
        return list;
    }

    private List<MallCouponItem> couponsOf(long uid) {
        synchronized (coupons) {
            List<MallCouponItem> list = coupons.get(uid);
            if (list == null) {
                list = java.util.Collections.synchronizedList(new ArrayList<MallCouponItem>());
                coupons.put(uid, list);
            }
            return list;
        }
    }

    /** Comments of an item, newest (highest id) first, those below the id before when it is set. */
    private List<MallComment> commentsOf(long numIid, long before) {
        List<MallComment> list = new ArrayList<MallComment>();
        for (JsonElement e : array(data, "comments")) {
            JsonObject o = e.getAsJsonObject();
            long id = o.get("commentid").getAsLong();
            if (o.get("gid").getAsLong() != numIid || (before > 0 && id >= before)) {
                continue;
            }
            MallComment c = new MallComment();
            c.setCommentid(id);
            c.setGid(numIid);
            c.setUid(o.get("uid").getAsLong());
            c.setRate(o.get("rate").getAsInt());
            // The app reads a comment's text as a list of post pieces (type 0: text) and its
            // chosen properties as key/value pairs, both as JSON.
            PostPiece text = new PostPiece();
            text.setType(0);
            text.setData(o.get("data").getAsString());
            c.setData(gson.toJson(java.util.Collections.singletonList(text)));
            if (o.has("prop")) {
                MKeyValue prop = new MKeyValue();
                String[] kv = o.get("prop").getAsString().split(":", 2);
                prop.setKey(kv[0]);
                prop.setValue(kv.length > 1 ? kv[1] : "");
                c.setProp(gson.toJson(java.util.Collections.singletonList(prop)));
            }
            c.setCreateTime(hoursAgo(o));
            list.add(c);
        }
        java.util.Collections.sort(list, new java.util.Comparator<MallComment>() {
            public int compare(MallComment a, MallComment b) {
                return Long.compare(b.getCommentid(), a.getCommentid());
            }
        });
        return list;
    }

    private List<UserData> usersOf(List<MallComment> comments) {
        List<Long> uids = new ArrayList<Long>();
        for (MallComment c : comments) {
            uids.add(c.getUid());
        }
        return users(uids);
    }

    private List<UserData> users(List<Long> uids) {
        List<UserData> list = new ArrayList<UserData>();
        for (JsonElement e : array(data, "users")) {
            JsonObject o = e.getAsJsonObject();
            if (uids.contains(o.get("uid").getAsLong())) {
                list.add(gson.fromJson(o, UserData.class));
            }
        }
        return list;
    }

    /** Banners and the like; a picture kept in the data folder (/data/...) gets the address the stand-in serves it at. */
    private List<SaleItem> saleItems(JsonArray arr) {
        List<SaleItem> list = new ArrayList<SaleItem>();
        for (JsonElement e : arr) {
            SaleItem item = gson.fromJson(e, SaleItem.class);
            for (SaleItemData d : item.getList() != null ? item.getList() : new ArrayList<SaleItemData>()) {
                if (d.getPicture() != null && d.getPicture().startsWith("/data/")) {
                    d.setPicture(server.getBaseUrl() + d.getPicture());
                }
            }
            list.add(item);
        }
        return list;
    }

    /** The list entries of the items whose ids are given, in that order. */
    private List<MallItemRecommend> recommends(JsonArray ids) {
        List<MallItemRecommend> list = new ArrayList<MallItemRecommend>();
        for (JsonElement e : ids) {
            JsonObject o = items.get(e.getAsLong());
            if (o != null) {
                list.add(recommend(o));
            }
        }
        return list;
    }

    private MallItemRecommend recommend(JsonObject o) {
        MallItemData d = gson.fromJson(o, MallItemData.class);
        MallItemRecommend r = new MallItemRecommend();
        r.setNumIId(d.getNumIId());
        r.setTitle(d.getTitle());
        r.setPrice(d.getPrice());
        r.setPricePro(d.getPricePro());
        r.setUrl(d.getUrl());
        r.setTags(d.getTags());
        r.setSaleVolume(d.getSaleVolume());
        r.setQuantity(d.getQuantity());
        r.setSaleState(d.getSaleState());
        r.setCustom(d.getCustom() == null ? 0 : d.getCustom());
        return r;
    }

    /**
     * The paging start of a list the app pages by count. A first page may carry a time instead
     * (the mamiyin list sends its last refresh time), which is read as the start.
     */
    private static int offset(ServerRequest req, int size) {
        long start = req.longParam("start", 0);
        return start < 0 || start > Integer.MAX_VALUE || start > size + 1000000L ? 0 : (int) start;
    }

    private static <T> List<T> page(List<T> all, int start, int count) {
        if (start < 0) {
            start = 0;
        }
        if (count <= 0) {
            count = 20;
        }
        if (start >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(start, Math.min(all.size(), start + count)));
    }

    private static Date hoursAgo(JsonObject o) {
        int hours = o.has("hoursAgo") ? o.get("hoursAgo").getAsInt() : 0;
        return new Date(System.currentTimeMillis() - hours * HOUR);
    }

    private static JsonObject find(JsonArray arr, String key, long value) {
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsLong() == value) {
                return o;
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject object(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : new JsonObject();
    }

    private static long uid(ServerRequest req) {
        ServerState.Account account = req.account();
        return account == null ? 0 : account.uid;
    }
}
