// Part of the server stand-in (see AppServer): the paths of the timeline — a baby's activities
// (new, update, delete, one activity, pages of the list by time, the first times and the liked
// ones), the month/year statistics of the timeline, the comments and quick likes of an activity
// and the favorite marks of its items. Activities live here in memory, per baby, newest first;
// a new one is told to the baby's other relatives as a 3002 message.
package com.dw.btime.shopping.server;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.ActivityListRes;
import com.bravero.webser.activity.api.ActivityRes;
import com.bravero.webser.activity.api.ActivityStatis;
import com.bravero.webser.activity.api.ActivityStatisListRes;
import com.bravero.webser.activity.api.Comment;
import com.bravero.webser.activity.api.CommentListRes;
import com.bravero.webser.activity.api.CommentNotificationData;
import com.bravero.webser.activity.api.CommentRes;
import com.bravero.webser.activity.api.NewActivityRes;
import com.bravero.webser.activity.api.QuickLike;
import com.bravero.webser.activity.api.QuickLikeRes;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.commons.api.CommonRes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TimelineApi {

    /** The activity asked for does not exist (any more). */
    public static final int ERR_ACTI_NOT_EXISTED = 4001;

    private final AppServer server;
    private final ServerState state;
    private final Gson gson;
    /** The activities of each baby, by bid, newest activity time first. */
    private final Map<Long, List<Activity>> activities = new HashMap<Long, List<Activity>>();

    public TimelineApi(AppServer server) {
        this.server = server;
        this.state = server.getState();
        this.gson = server.getGson();
        server.register("/acti/new", new AppServer.Route() {
            public Object handle(ServerRequest req) { return newActivity(req); }
        });
        server.register("/acti/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return updateActivity(req); }
        });
        server.register("/acti/del", new AppServer.Route() {
            public Object handle(ServerRequest req) { return deleteActivities(req); }
        });
        server.register("/acti/info/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return activityInfo(req); }
        });
        server.register("/acti/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return activityList(req); }
        });
        server.register("/acti/statis/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return statis(req); }
        });
        server.register("/acti/album/statis/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return albumStatis(req); }
        });
        server.register("/acti/comment/reply/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return addComment(req); }
        });
        server.register("/acti/comment/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return comments(req); }
        });
        server.register("/acti/comment/delete", new AppServer.Route() {
            public Object handle(ServerRequest req) { return deleteComment(req); }
        });
        server.register("/acti/quicklike/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return addQuickLike(req); }
        });
        server.register("/acti/quicklike/remove", new AppServer.Route() {
            public Object handle(ServerRequest req) { return removeQuickLike(req); }
        });
        server.register("/acti/item/like/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return itemLike(req, true); }
        });
        server.register("/acti/item/like/del", new AppServer.Route() {
            public Object handle(ServerRequest req) { return itemLike(req, false); }
        });
    }

    private static CommonRes needLogin() {
        return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
    }

    private static CommonRes noActivity() {
        return AppServer.error(ERR_ACTI_NOT_EXISTED, "no such activity");
    }

    private static CommonRes ok() {
        return new CommonRes();
    }

    private synchronized List<Activity> listOf(long bid) {
        List<Activity> list = activities.get(bid);
        if (list == null) {
            list = new ArrayList<Activity>();
            activities.put(bid, list);
        }
        return list;
    }

    private synchronized Activity find(long actid) {
        for (List<Activity> list : activities.values()) {
            for (Activity a : list) {
                if (a.getActid() != null && a.getActid() == actid) {
                    return a;
                }
            }
        }
        return null;
    }

    private static long time(Activity a) {
        return a.getActiTime() != null ? a.getActiTime().getTime() : 0;
    }

    /** Keeps a baby's list newest first. */
    private static void insertSorted(List<Activity> list, Activity act) {
        int i = 0;
        while (i < list.size() && time(list.get(i)) >= time(act)) {
            i++;
        }
        list.add(i, act);
    }

    private String ownerName(ServerState.Account account) {
        if (account.user != null && account.user.getScreenName() != null) {
            return account.user.getScreenName();
        }
        return String.valueOf(account.uid);
    }

    /** Fills what the server owns (ids, times, counters, flags by item type) into act. */
    private void complete(Activity act, ServerState.Account account, Activity old) {
        Date now = new Date();
        if (old == null) {
            act.setActid(state.newId());
            act.setSecret(state.randomHex(16));
            act.setOwner(account.uid);
            act.setOwnerName(ownerName(account));
            act.setCreateTime(now);
            act.setCommentList(new ArrayList<Comment>());
            act.setLikeList(new ArrayList<QuickLike>());
            act.setCommentNum(0);
        } else {
            act.setActid(old.getActid());
            act.setSecret(old.getSecret());
            act.setOwner(old.getOwner());
            act.setOwnerName(old.getOwnerName());
            act.setCreateTime(old.getCreateTime());
            act.setCommentList(old.getCommentList());
            act.setLikeList(old.getLikeList());
            act.setCommentNum(old.getCommentNum());
            act.setLikeItems(old.getLikeItems());
        }
        if (act.getActiTime() == null) {
            act.setActiTime(now);
        }
        act.setUpdateTime(now);
        act.setLocal(null);
        act.setRetryCount(null);
        boolean photo = false, video = false, audio = false;
        List<ActivityItem> items = act.getItemList();
        if (items != null) {
            for (ActivityItem item : items) {
                item.setActid(act.getActid());
                item.setLocal(null);
                if (item.getItemid() == null || item.getItemid() <= 0) {
                    item.setItemid(state.newId());
                }
                if (item.getCreateTime() == null) {
                    item.setCreateTime(now);
                }
                int type = item.getType() != null ? item.getType() : -1;
                photo |= type == 0;
                video |= type == 1;
                audio |= type == 2;
            }
        }
        act.setItemNum(items != null ? items.size() : 0);
        act.setHasPhoto(photo);
        act.setHasVideo(video);
        act.setHasAudio(audio);
    }

    private Object newActivity(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        Activity act = req.body(Activity.class);
        if (act == null || act.getBID() == null || !state.babies.containsKey(act.getBID())) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no baby for the activity");
        }
        complete(act, account, null);
        synchronized (this) {
            insertSorted(listOf(act.getBID()), act);
        }
        // Every other relative of the baby is told of the new record (3002, its data the record).
        List<Long> told = new ArrayList<Long>();
        synchronized (state) {
            for (ServerState.Account other : state.accounts.values()) {
                if (other.uid != account.uid && other.babyIds.contains(act.getBID())) {
                    told.add(other.uid);
                }
            }
        }
        for (Long uid : told) {
            if (server.growth != null) {
                server.growth.addNotification(uid, 3002, act);
            }
        }
        NewActivityRes res = new NewActivityRes();
        res.setActi(act);
        return res;
    }

    private Object updateActivity(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        Activity act = req.body(Activity.class);
        Activity old = act != null && act.getActid() != null ? find(act.getActid()) : null;
        if (old == null) {
            return noActivity();
        }
        act.setBID(old.getBID());
        complete(act, account, old);
        synchronized (this) {
            List<Activity> list = listOf(old.getBID());
            list.remove(old);
            insertSorted(list, act);
        }
        NewActivityRes res = new NewActivityRes();
        res.setActi(act);
        return res;
    }

    /** The body lists the ids (as text) of the activities to delete. */
    private Object deleteActivities(ServerRequest req) {
        if (req.account() == null) {
            return needLogin();
        }
        List<String> ids = req.body(new TypeToken<List<String>>() { }.getType());
        if (ids == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no activities");
        }
        synchronized (this) {
            for (String id : ids) {
                Activity a;
                try {
                    a = find(Long.parseLong(id.trim()));
                } catch (NumberFormatException e) {
                    continue;
                }
                if (a != null) {
                    listOf(a.getBID()).remove(a);
                }
            }
        }
        return ok();
    }

    private Object activityInfo(ServerRequest req) {
        Activity a = find(req.longParam("actid", 0));
        if (a == null) {
            return noActivity();
        }
        ActivityRes res = new ActivityRes();
        res.setActi(a);
        res.setBabyData(viewOf(req, state.babies.get(a.getBID())));
        return res;
    }

    /** The baby as the caller sees it (their relationship and right, the relatives' count). */
    private BabyData viewOf(ServerRequest req, BabyData baby) {
        ServerState.Account account = req.account();
        if (baby == null || account == null || server.family == null) {
            return baby;
        }
        synchronized (state) {
            return server.family.viewOf(baby, account);
        }
    }

    /**
     * A page of a baby's activities: the newest count ones with an activity time between start
     * and end (ms, both optional), of the scope ("firsttime": first times only, "babyLiked": those
     * with favorite items) and of the media the has* flags ask for.
     */
    private Object activityList(ServerRequest req) {
        long bid = req.longParam("bid", 0);
        if (!state.babies.containsKey(bid)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such baby");
        }
        String scope = req.param("scope");
        int count = req.intParam("count", 20);
        long start = req.longParam("start", Long.MIN_VALUE);
        long end = req.longParam("end", Long.MAX_VALUE);
        List<Activity> page = new ArrayList<Activity>();
        long total = 0;
        synchronized (this) {
            for (Activity a : listOf(bid)) {
                long t = time(a);
                if (t < start || t > end || !inScope(a, scope) || !hasMedia(a, req)) {
                    continue;
                }
                total++;
                if (page.size() < count) {
                    page.add(a);
                }
            }
        }
        ActivityListRes res = new ActivityListRes();
        res.setList(page);
        res.setCount(total);
        return res;
    }

    private static boolean inScope(Activity a, String scope) {
        if ("firsttime".equals(scope)) {
            return Boolean.TRUE.equals(a.isFirstTime());
        }
        if ("babyLiked".equals(scope)) {
            return a.getLikeItems() != null && a.getLikeItems().length() > 2;
        }
        return true;
    }

    /** Without has* parameters every activity counts; with them, one of the asked media must be in it. */
    private static boolean hasMedia(Activity a, ServerRequest req) {
        if (req.param("hasPhoto") == null && req.param("hasVideo") == null && req.param("hasAudio") == null) {
            return true;
        }
        return (req.boolParam("hasPhoto") && Boolean.TRUE.equals(a.getHasPhoto()))
                || (req.boolParam("hasVideo") && Boolean.TRUE.equals(a.getHasVideo()))
                || (req.boolParam("hasAudio") && Boolean.TRUE.equals(a.getHasAudio()));
    }

    /**
     * The timeline's statistics rows, newest first: for a year, its months (date yyyymm); without
     * a year, the months of the current year and then one row per earlier year (date yyyy). Each
     * row counts its activities and carries the newest few of them (for the thumbnails). The
     * overall query also carries the baby itself.
     */
    private Object statis(ServerRequest req) {
        long bid = req.longParam("bid", 0);
        BabyData baby = state.babies.get(bid);
        if (baby == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such baby");
        }
        int year = req.intParam("year", 0);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        Map<Integer, ActivityStatis> rows = new LinkedHashMap<Integer, ActivityStatis>();
        Calendar c = Calendar.getInstance();
        synchronized (this) {
            for (Activity a : listOf(bid)) {
                c.setTimeInMillis(time(a));
                int y = c.get(Calendar.YEAR);
                int key;
                if (year > 0) {
                    if (y != year) {
                        continue;
                    }
                    key = y * 100 + c.get(Calendar.MONTH) + 1;
                } else {
                    key = y == thisYear ? y * 100 + c.get(Calendar.MONTH) + 1 : y;
                }
                ActivityStatis st = rows.get(key);
                if (st == null) {
                    st = new ActivityStatis();
                    st.setBid(bid);
                    st.setDate(key);
                    st.setCount(0);
                    st.setAudioNum(0);
                    st.setActList(new ArrayList<Activity>());
                    st.setUpdateTime(a.getUpdateTime());
                    rows.put(key, st);
                }
                st.setCount(st.getCount() + 1);
                if (Boolean.TRUE.equals(a.getHasAudio())) {
                    st.setAudioNum(st.getAudioNum() + 1);
                }
                if (st.getActList().size() < 3) {
                    st.getActList().add(a);
                }
            }
        }
        ActivityStatisListRes res = new ActivityStatisListRes();
        res.setList(new ArrayList<ActivityStatis>(rows.values()));
        if (year <= 0) {
            res.setBaby(viewOf(req, baby));
        }
        return res;
    }

    /**
     * The album's rows: per month (date yyyymm, newest first, count months from year/month back
     * when given) the activities holding the asked media, with their photo and video counts. The
     * first page starts with the totals: photos (count -1), videos (count -2) and the favorite
     * items (count -3), each with its newest activities (for the cover).
     */
    private Object albumStatis(ServerRequest req) {
        long bid = req.longParam("bid", 0);
        if (!state.babies.containsKey(bid)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such baby");
        }
        int count = req.intParam("count", 20);
        int from = req.intParam("year", 0) * 100 + req.intParam("month", 0);
        boolean first = from <= 0;
        Map<Integer, ActivityStatis> rows = new LinkedHashMap<Integer, ActivityStatis>();
        ActivityStatis photos = albumRow(-1, 0), videos = albumRow(-2, 0), favs = albumRow(-3, 0);
        Calendar c = Calendar.getInstance();
        synchronized (this) {
            for (Activity a : listOf(bid)) {
                if (!hasMedia(a, req) || a.getItemList() == null) {
                    continue;
                }
                int p = 0, v = 0;
                for (ActivityItem item : a.getItemList()) {
                    int type = item.getType() != null ? item.getType() : -1;
                    p += type == 0 ? 1 : 0;
                    v += type == 1 ? 1 : 0;
                }
                c.setTimeInMillis(time(a));
                int key = c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH) + 1;
                addToRow(photos, a, key, p, 0);
                addToRow(videos, a, key, 0, v);
                if (a.getLikeItems() != null && a.getLikeItems().length() > 2) {
                    addToRow(favs, a, key, p, v);
                }
                if (!first && key > from) {
                    continue;
                }
                ActivityStatis row = rows.get(key);
                if (row == null) {
                    if (rows.size() >= count) {
                        continue;
                    }
                    row = albumRow(0, key);
                    rows.put(key, row);
                }
                row.setCount(row.getCount() + 1);
                addToRow(row, a, key, p, v);
            }
        }
        List<ActivityStatis> list = new ArrayList<ActivityStatis>();
        if (first) {
            for (ActivityStatis total : new ActivityStatis[] {photos, videos, favs}) {
                if (!total.getActList().isEmpty()) {
                    list.add(total);
                }
            }
        }
        list.addAll(rows.values());
        ActivityStatisListRes res = new ActivityStatisListRes();
        res.setList(list);
        return res;
    }

    private static ActivityStatis albumRow(int count, int date) {
        ActivityStatis st = new ActivityStatis();
        st.setCount(count);
        st.setDate(date);
        st.setPhotoNum(0);
        st.setVideoNum(0);
        st.setActList(new ArrayList<Activity>());
        return st;
    }

    /** Counts an activity's photos and videos into a row (a total keeps its newest month as date). */
    private static void addToRow(ActivityStatis row, Activity a, int key, int photos, int videos) {
        if (photos + videos == 0 && row.getCount() < 0) {
            return;
        }
        row.setPhotoNum(row.getPhotoNum() + photos);
        row.setVideoNum(row.getVideoNum() + videos);
        if (row.getDate() == null || row.getDate() == 0) {
            row.setDate(key);
            row.setUpdateTime(a.getUpdateTime());
        }
        row.getActList().add(a);
    }

    private Object addComment(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        Comment comment = req.body(Comment.class);
        Activity a = find(req.longParam("actid", comment != null && comment.getActid() != null ? comment.getActid() : 0));
        if (a == null || comment == null) {
            return noActivity();
        }
        comment.setId(state.newId());
        comment.setActid(a.getActid());
        comment.setOwner(account.uid);
        if (comment.getOwnerName() == null) {
            comment.setOwnerName(ownerName(account));
        }
        comment.setCreateTime(new Date());
        synchronized (this) {
            if (a.getCommentList() == null) {
                a.setCommentList(new ArrayList<Comment>());
            }
            a.getCommentList().add(comment);
            a.setCommentNum(a.getCommentList().size());
        }
        // The record's owner and the users replied to (replyto: a JSON list of uids) are told.
        Set<Long> told = new LinkedHashSet<Long>();
        if (a.getOwner() != null) {
            told.add(a.getOwner());
        }
        try {
            List<Long> replyTo = gson.fromJson(comment.getReplyto(), new TypeToken<List<Long>>() {}.getType());
            if (replyTo != null) {
                told.addAll(replyTo);
            }
        } catch (RuntimeException e) {
            // not a list of uids: nobody else is told
        }
        told.remove(account.uid);
        CommentNotificationData note = new CommentNotificationData();
        note.setActivity(a);
        note.setComment(comment);
        for (Long uid : told) {
            if (uid != null && server.growth != null) {
                server.growth.addNotification(uid, 3001, note);
            }
        }
        CommentRes res = new CommentRes();
        res.setComment(comment);
        return res;
    }

    /** Comments in the order they were made, from the id start on (count of them). */
    private Object comments(ServerRequest req) {
        Activity a = find(req.longParam("actid", 0));
        if (a == null) {
            return noActivity();
        }
        long start = req.longParam("start", 0);
        int count = req.intParam("count", 20);
        List<Comment> page = new ArrayList<Comment>();
        synchronized (this) {
            if (a.getCommentList() != null) {
                for (Comment cm : a.getCommentList()) {
                    if (cm.getId() != null && cm.getId() >= start && page.size() < count) {
                        page.add(cm);
                    }
                }
            }
        }
        CommentListRes res = new CommentListRes();
        res.setList(page);
        return res;
    }

    private Object deleteComment(ServerRequest req) {
        if (req.account() == null) {
            return needLogin();
        }
        Activity a = find(req.longParam("actid", 0));
        if (a == null) {
            return noActivity();
        }
        long id = req.longParam("id", 0);
        Comment removed = null;
        synchronized (this) {
            if (a.getCommentList() != null) {
                for (Iterator<Comment> it = a.getCommentList().iterator(); it.hasNext(); ) {
                    Comment cm = it.next();
                    if (cm.getId() != null && cm.getId() == id) {
                        removed = cm;
                        it.remove();
                    }
                }
                a.setCommentNum(a.getCommentList().size());
            }
        }
        if (removed == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such comment");
        }
        CommentRes res = new CommentRes();
        res.setComment(removed);
        return res;
    }

    /** One quick like per user: a new one replaces the user's earlier one. */
    private Object addQuickLike(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        QuickLike like = req.body(QuickLike.class);
        Activity a = find(req.longParam("actid", like != null && like.getActid() != null ? like.getActid() : 0));
        if (a == null || like == null) {
            return noActivity();
        }
        like.setId(state.newId());
        like.setActid(a.getActid());
        like.setOwner(account.uid);
        if (like.getOwnerName() == null) {
            like.setOwnerName(ownerName(account));
        }
        synchronized (this) {
            if (a.getLikeList() == null) {
                a.setLikeList(new ArrayList<QuickLike>());
            }
            for (Iterator<QuickLike> it = a.getLikeList().iterator(); it.hasNext(); ) {
                QuickLike q = it.next();
                if (q.getOwner() != null && q.getOwner() == account.uid) {
                    it.remove();
                }
            }
            a.getLikeList().add(like);
        }
        QuickLikeRes res = new QuickLikeRes();
        res.setQuickLike(like);
        return res;
    }

    private Object removeQuickLike(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        QuickLike like = req.body(QuickLike.class);
        Activity a = find(req.longParam("actid", 0));
        if (a == null) {
            return noActivity();
        }
        int type = like != null && like.getType() != null ? like.getType() : -1;
        synchronized (this) {
            if (a.getLikeList() != null) {
                for (Iterator<QuickLike> it = a.getLikeList().iterator(); it.hasNext(); ) {
                    QuickLike q = it.next();
                    if (q.getOwner() != null && q.getOwner() == account.uid
                            && (type < 0 || (q.getType() != null && q.getType() == type))) {
                        it.remove();
                    }
                }
            }
        }
        return ok();
    }

    /**
     * The favorite marks of an activity's items, kept in its likeItems as a JSON list of item ids
     * (which the "babyLiked" scope reads).
     */
    private Object itemLike(ServerRequest req, boolean add) {
        if (req.account() == null) {
            return needLogin();
        }
        Activity a = find(req.longParam("actid", 0));
        if (a == null) {
            return noActivity();
        }
        long itemId = req.longParam("itemid", 0);
        synchronized (this) {
            List<Long> ids = null;
            if (a.getLikeItems() != null) {
                try {
                    ids = gson.fromJson(a.getLikeItems(), new TypeToken<List<Long>>() { }.getType());
                } catch (Exception e) {
                    ids = null;
                }
            }
            if (ids == null) {
                ids = new ArrayList<Long>();
            }
            ids.remove(Long.valueOf(itemId));
            if (add) {
                ids.add(itemId);
            }
            a.setLikeItems(gson.toJson(ids));
        }
        return ok();
    }
}
