// Part of the server stand-in (see AppServer): the pregnancy paths — fetus information for a day
// of the pregnancy, the default prenatal check items and indexes, and each baby's prenatal check
// records (add, update, delete, list), which are kept in memory. The fetus table and the default
// items and indexes are operator content from data/pregnant.json.
package com.dw.btime.shopping.server;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.pregnant.api.FetusInfo;
import com.bravero.webser.pregnant.api.NewPrenatalCareDataRes;
import com.bravero.webser.pregnant.api.PregnantInfoRes;
import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.bravero.webser.pregnant.api.PrenatalCareDataListRes;
import com.bravero.webser.pregnant.api.PrenatalCareIndex;
import com.bravero.webser.pregnant.api.PrenatalCareIndexListRes;
import com.bravero.webser.pregnant.api.PrenatalCareItem;
import com.bravero.webser.pregnant.api.PrenatalCareItemListRes;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PregnantApi {

    /** Days of a pregnancy, as the app counts them. */
    static final int PREGNANT_DAYS = 280;

    private final ServerState state;
    private final Gson gson;
    private final JsonObject data;
    /** Prenatal check records by baby id, each list in the order they were added. */
    private final Map<Long, List<PrenatalCareData>> careData = new LinkedHashMap<Long, List<PrenatalCareData>>();

    public PregnantApi(AppServer server) {
        this.state = server.getState();
        this.gson = server.getGson();
        JsonElement d = server.loadData("pregnant");
        this.data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();

        server.register("/pregnant/info/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return info(req); }
        });
        server.register("/pregnant/care/items/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return careItems(); }
        });
        server.register("/pregnant/care/indexs/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return careIndexs(); }
        });
        server.register("/pregnant/baby/data/list/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return careList(req); }
        });
        server.register("/pregnant/baby/item/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return careAdd(req); }
        });
        server.register("/pregnant/baby/data/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return careUpdate(req); }
        });
        server.register("/pregnant/baby/data/delete", new AppServer.Route() {
            public Object handle(ServerRequest req) { return careDelete(req); }
        });
    }

    /** The baby bid when it belongs to the signed-in user, else null. */
    private BabyData ownBaby(ServerRequest req, long bid) {
        ServerState.Account account = req.account();
        if (account == null || !account.babyIds.contains(bid)) {
            return null;
        }
        return state.babies.get(bid);
    }

    /**
     * Fetus information for day preDate of the pregnancy: the last row of the fetus table whose
     * week has begun by that day (the first row before it). The reply's preDate is that day.
     */
    private Object info(ServerRequest req) {
        long bid = req.longParam("bid", 0);
        BabyData baby = ownBaby(req, bid);
        if (baby == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such baby");
        }
        int day = req.intParam("preDate", 0);
        JsonArray table = data.has("fetus") ? data.getAsJsonArray("fetus") : new JsonArray();
        JsonObject row = null;
        int week = day / 7 + 1;
        for (JsonElement e : table) {
            JsonObject o = e.getAsJsonObject();
            if (row == null || o.get("week").getAsInt() <= week) {
                row = o;
            }
        }
        PregnantInfoRes res = new PregnantInfoRes();
        res.setBaby(baby);
        if (row != null) {
            FetusInfo info = new FetusInfo();
            info.setBid(bid);
            info.setPreDate(day);
            info.setCrLength(row.get("crLength").getAsInt());
            info.setWeight(row.get("weight").getAsInt());
            info.setTip(row.has("tip") ? row.get("tip").getAsString() : null);
            res.setFetusinfo(info);
        }
        return res;
    }

    private Object careItems() {
        PrenatalCareItemListRes res = new PrenatalCareItemListRes();
        List<PrenatalCareItem> list = data.has("careItems")
                ? gson.<List<PrenatalCareItem>>fromJson(data.get("careItems"), new TypeToken<List<PrenatalCareItem>>() {}.getType())
                : new ArrayList<PrenatalCareItem>();
        res.setList(list);
        return res;
    }

    private Object careIndexs() {
        PrenatalCareIndexListRes res = new PrenatalCareIndexListRes();
        List<PrenatalCareIndex> list = data.has("careIndexs")
                ? gson.<List<PrenatalCareIndex>>fromJson(data.get("careIndexs"), new TypeToken<List<PrenatalCareIndex>>() {}.getType())
                : new ArrayList<PrenatalCareIndex>();
        res.setList(list);
        return res;
    }

    /** The baby's records, earliest exam first. */
    private Object careList(ServerRequest req) {
        long bid = req.longParam("bid", 0);
        if (ownBaby(req, bid) == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such baby");
        }
        List<PrenatalCareData> list;
        synchronized (careData) {
            List<PrenatalCareData> stored = careData.get(bid);
            list = stored == null ? new ArrayList<PrenatalCareData>() : new ArrayList<PrenatalCareData>(stored);
        }
        Collections.sort(list, new Comparator<PrenatalCareData>() {
            public int compare(PrenatalCareData a, PrenatalCareData b) {
                long ta = a.getExamDate() == null ? 0 : a.getExamDate().getTime();
                long tb = b.getExamDate() == null ? 0 : b.getExamDate().getTime();
                return ta < tb ? -1 : (ta == tb ? 0 : 1);
            }
        });
        PrenatalCareDataListRes res = new PrenatalCareDataListRes();
        res.setList(list);
        return res;
    }

    /** Stores a new record under a new id; it is no longer local once the server has it. */
    private Object careAdd(ServerRequest req) {
        PrenatalCareData care = req.body(PrenatalCareData.class);
        if (care == null || care.getBid() == null || ownBaby(req, care.getBid()) == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such baby");
        }
        care.setId(state.newId());
        care.setLocal(0);
        Date now = new Date();
        care.setCreateTime(now);
        care.setUpdateTime(now);
        synchronized (careData) {
            List<PrenatalCareData> list = careData.get(care.getBid());
            if (list == null) {
                list = new ArrayList<PrenatalCareData>();
                careData.put(care.getBid(), list);
            }
            list.add(care);
        }
        NewPrenatalCareDataRes res = new NewPrenatalCareDataRes();
        res.setData(care);
        return res;
    }

    /** Replaces the stored record with the same id. */
    private Object careUpdate(ServerRequest req) {
        PrenatalCareData care = req.body(PrenatalCareData.class);
        if (care == null || care.getBid() == null || care.getId() == null || ownBaby(req, care.getBid()) == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such record");
        }
        synchronized (careData) {
            List<PrenatalCareData> list = careData.get(care.getBid());
            int at = indexOf(list, care.getId());
            if (at < 0) {
                return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such record");
            }
            care.setLocal(0);
            care.setCreateTime(list.get(at).getCreateTime());
            care.setUpdateTime(new Date());
            list.set(at, care);
        }
        NewPrenatalCareDataRes res = new NewPrenatalCareDataRes();
        res.setData(care);
        return res;
    }

    private Object careDelete(ServerRequest req) {
        long bid = req.longParam("bid", 0);
        long id = req.longParam("itemid", 0);
        if (ownBaby(req, bid) == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such baby");
        }
        synchronized (careData) {
            List<PrenatalCareData> list = careData.get(bid);
            int at = indexOf(list, id);
            if (at < 0) {
                return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such record");
            }
            list.remove(at);
        }
        return new CommonRes();
    }

    private static int indexOf(List<PrenatalCareData> list, long id) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Long lid = list.get(i).getId();
                if (lid != null && lid == id) {
                    return i;
                }
            }
        }
        return -1;
    }
}
