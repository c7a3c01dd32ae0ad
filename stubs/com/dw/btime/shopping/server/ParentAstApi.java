// Part of the server stand-in (see AppServer): the parent-assist paths — the tasks, library items
// and tip for a baby's week of age, the ids of that week's unfinished tasks, the list of tasks the
// user has finished, and marking a task finished or not. The tasks, items and tips are operator
// content from data/parentassist.json; which tasks each baby has finished is kept in memory.
package com.dw.btime.shopping.server;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.parentassist.api.ParentAssistItem;
import com.bravero.webser.parentassist.api.ParentAssistListRes;
import com.bravero.webser.parentassist.api.ParentTask;
import com.bravero.webser.parentassist.api.ParentTaskIdListRes;
import com.bravero.webser.parentassist.api.ParentTaskListRes;
import com.bravero.webser.parentassist.api.ParentTip;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParentAstApi {

    static final int STATUS_NOT_COMPLETE = 0;
    static final int STATUS_COMPLETE = 1;

    private final JsonObject data;
    /** Ids of the finished tasks by baby id, in the order they were finished. */
    private final Map<Long, Set<Integer>> finished = new HashMap<Long, Set<Integer>>();

    public ParentAstApi(AppServer server) {
        JsonElement d = server.loadData("parentassist");
        this.data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();

        server.register("/parent/assist/item/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return assistItems(req); }
        });
        server.register("/parent/task/list/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return taskList(req); }
        });
        server.register("/parent/task/completed/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return completedTasks(req); }
        });
        server.register("/parent/task/status/completed", new AppServer.Route() {
            public Object handle(ServerRequest req) { return setStatus(req, true); }
        });
        server.register("/parent/task/status/reset", new AppServer.Route() {
            public Object handle(ServerRequest req) { return setStatus(req, false); }
        });
    }

    private boolean ownBaby(ServerRequest req, long bid) {
        ServerState.Account account = req.account();
        return account != null && account.babyIds.contains(bid);
    }

    private static boolean inWeek(JsonObject o, long week) {
        return o.get("startWeek").getAsInt() <= week && week <= o.get("endWeek").getAsInt();
    }

    private JsonArray array(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** The task o as the baby bid sees it, with its finished status. */
    private ParentTask task(JsonObject o, long bid) {
        ParentTask task = new ParentTask();
        int id = o.get("taskId").getAsInt();
        task.setTaskId(id);
        task.setType(o.get("type").getAsInt());
        task.setStartWeek(o.get("startWeek").getAsInt());
        task.setEndWeek(o.get("endWeek").getAsInt());
        task.setGender(str(o, "gender"));
        task.setBeans(o.has("beans") ? o.get("beans").getAsInt() : 0);
        task.setDes(str(o, "des"));
        task.setDetails(str(o, "details"));
        synchronized (finished) {
            Set<Integer> done = finished.get(bid);
            task.setStatus(done != null && done.contains(id) ? STATUS_COMPLETE : STATUS_NOT_COMPLETE);
        }
        return task;
    }

    private List<ParentTask> tasksForWeek(long bid, long week) {
        List<ParentTask> tasks = new ArrayList<ParentTask>();
        for (JsonElement e : array("tasks")) {
            JsonObject o = e.getAsJsonObject();
            if (inWeek(o, week)) {
                tasks.add(task(o, bid));
            }
        }
        return tasks;
    }

    private Object assistItems(ServerRequest req) {
        long bid = req.longParam("bid", 0);
        if (!ownBaby(req, bid)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such baby");
        }
        long week = req.longParam("week", 0);
        List<ParentAssistItem> items = new ArrayList<ParentAssistItem>();
        for (JsonElement e : array("items")) {
            JsonObject o = e.getAsJsonObject();
            if (inWeek(o, week)) {
                ParentAssistItem item = new ParentAssistItem();
                item.setItemId(o.get("itemId").getAsLong());
                item.setType(o.get("type").getAsInt());
                item.setDetails(str(o, "details"));
                items.add(item);
            }
        }
        ParentTip tip = null;
        for (JsonElement e : array("tips")) {
            JsonObject o = e.getAsJsonObject();
            if (inWeek(o, week)) {
                tip = new ParentTip();
                tip.setDes(str(o, "des"));
                break;
            }
        }
        ParentAssistListRes res = new ParentAssistListRes();
        res.setItemList(items);
        res.setTaskList(tasksForWeek(bid, week));
        res.setTip(tip);
        return res;
    }

    /** The ids of the week's tasks the baby has not finished (the app counts them for its badge). */
    private Object taskList(ServerRequest req) {
        long bid = req.longParam("bid", 0);
        if (!ownBaby(req, bid)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such baby");
        }
        List<Integer> ids = new ArrayList<Integer>();
        for (ParentTask task : tasksForWeek(bid, req.longParam("week", 0))) {
            if (task.getStatus() != STATUS_COMPLETE) {
                ids.add(task.getTaskId());
            }
        }
        ParentTaskIdListRes res = new ParentTaskIdListRes();
        res.setList(ids);
        return res;
    }

    /**
     * The finished tasks, highest task id first, at most count of them; with startId only those
     * whose id is not above it (the next page).
     */
    private Object completedTasks(ServerRequest req) {
        long bid = req.longParam("bid", 0);
        if (!ownBaby(req, bid)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such baby");
        }
        int count = req.intParam("count", 20);
        long startId = req.longParam("startId", Long.MAX_VALUE);
        List<ParentTask> list = new ArrayList<ParentTask>();
        JsonArray tasks = array("tasks");
        for (int i = tasks.size() - 1; i >= 0 && list.size() < count; i--) {
            JsonObject o = tasks.get(i).getAsJsonObject();
            ParentTask task = task(o, bid);
            if (task.getStatus() == STATUS_COMPLETE && task.getTaskId() <= startId) {
                list.add(task);
            }
        }
        ParentTaskListRes res = new ParentTaskListRes();
        res.setList(list);
        return res;
    }

    private Object setStatus(ServerRequest req, boolean done) {
        long bid = req.longParam("bid", 0);
        int taskId = req.intParam("taskId", -1);
        if (!ownBaby(req, bid)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such baby");
        }
        boolean known = false;
        for (JsonElement e : array("tasks")) {
            if (e.getAsJsonObject().get("taskId").getAsInt() == taskId) {
                known = true;
            }
        }
        if (!known) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such task");
        }
        synchronized (finished) {
            Set<Integer> set = finished.get(bid);
            if (set == null) {
                set = new LinkedHashSet<Integer>();
                finished.put(bid, set);
            }
            if (done) {
                set.add(taskId);
            } else {
                set.remove(taskId);
            }
        }
        return new CommonRes();
    }
}
