// Part of the server stand-in (see AppServer): the event paths (part 10-events) — the topic list
// and one topic with its first posts, the posts of a topic by scope (latest, hot, rank) and the
// user's own posts, joining a topic (a new post), liking, visiting, reporting and deleting a post,
// and the trial reports of a trial topic (list and add). The topics and the trial report forms are
// operator content from data/events.json (times given in days from the server's start); the posts,
// likes and reports are kept in memory.
package com.dw.btime.shopping.server;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventPostListRes;
import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.event.api.EventTopicListRes;
import com.bravero.webser.event.api.EventTopicRes;
import com.bravero.webser.event.api.IEvent;
import com.bravero.webser.event.api.NewEventPostRes;
import com.bravero.webser.event.api.TrialReport;
import com.bravero.webser.event.api.TrialReportListRes;
import com.bravero.webser.event.api.TrialReportRes;
import com.bravero.webser.event.api.TrialScore;
import com.bravero.webser.user.api.UserData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventApi {

    /** Trial report list status: the caller may still write a report. */
    static final int TRIAL_STATUS_CAN_WRITE = 1;
    /** Trial report list status: the caller has written one. */
    static final int TRIAL_STATUS_WRITTEN = 2;

    private static final long DAY = 24L * 3600 * 1000;

    private final AppServer server;
    private final ServerState state;
    private final Gson gson;
    /** The topics in the operators' order. */
    private final Map<Long, EventTopic> topics = new LinkedHashMap<Long, EventTopic>();
    /** The report form of each trial topic (title and score factors). */
    private final Map<Long, TrialReport> trialForms = new HashMap<Long, TrialReport>();
    /** Every post by pid, in the order posted. */
    private final Map<Long, EventPost> posts = new LinkedHashMap<Long, EventPost>();
    /** The uids that liked each post. */
    private final Map<Long, Set<Long>> likes = new HashMap<Long, Set<Long>>();
    /** How often each post was reported. */
    private final Map<Long, Integer> reported = new HashMap<Long, Integer>();
    /** Trial reports by topic, newest first. */
    private final Map<Long, List<TrialReport>> reports = new HashMap<Long, List<TrialReport>>();

    public EventApi(AppServer server) {
        this.server = server;
        this.state = server.getState();
        this.gson = server.getGson();
        JsonElement d = server.loadData("events");
        load(d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject(), System.currentTimeMillis());

        server.register("/event/topic/list/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return topicList(req); }
        });
        server.register("/event/topic/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return topic(req); }
        });
        server.register("/event/topic/post/list/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return postList(req); }
        });
        server.register("/event/owned/post/list/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return ownedPostList(req); }
        });
        server.register("/event/post/new", new AppServer.Route() {
            public Object handle(ServerRequest req) { return newPost(req); }
        });
        server.register("/event/post/like", new AppServer.Route() {
            public Object handle(ServerRequest req) { return like(req); }
        });
        server.register("/event/post/visit", new AppServer.Route() {
            public Object handle(ServerRequest req) { return visit(req); }
        });
        server.register("/event/post/report", new AppServer.Route() {
            public Object handle(ServerRequest req) { return report(req); }
        });
        server.register("/event/post/delete", new AppServer.Route() {
            public Object handle(ServerRequest req) { return delete(req); }
        });
        server.register("/event/trial/reports/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return trialReports(req); }
        });
        server.register("/event/trial/report/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return addTrialReport(req); }
        });
    }

    private void load(JsonObject data, long now) {
        JsonArray list = data.has("topics") ? data.getAsJsonArray("topics") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            JsonObject trial = o.has("trial") ? o.remove("trial").getAsJsonObject() : null;
            Integer startDays = o.has("startDays") ? o.remove("startDays").getAsInt() : null;
            Integer endDays = o.has("endDays") ? o.remove("endDays").getAsInt() : null;
            EventTopic topic = gson.fromJson(o, EventTopic.class);
            if (startDays != null) {
                topic.setStartTime(new Date(now + startDays * DAY));
                topic.setPublishTime(topic.getStartTime());
            }
            if (endDays != null) {
                topic.setEndTime(new Date(now + endDays * DAY));
            }
            topics.put(topic.getTid(), topic);
            if (trial != null) {
                TrialReport form = new TrialReport();
                form.setTid(topic.getTid());
                form.setTrialTitle(trial.has("title") ? trial.get("title").getAsString() : topic.getTitle());
                List<TrialScore> scores = new ArrayList<TrialScore>();
                long id = 1;
                for (JsonElement f : trial.getAsJsonArray("factors")) {
                    TrialScore score = new TrialScore();
                    score.setId(id++);
                    score.setScoreFactor(f.getAsString());
                    scores.add(score);
                }
                form.setTrialScores(scores);
                trialForms.put(topic.getTid(), form);
            }
        }
    }

    private <T> T copy(T o, Class<T> type) {
        return gson.fromJson(gson.toJson(o), type);
    }

    private static long uid(ServerRequest req) {
        ServerState.Account account = req.account();
        return account == null ? 0 : account.uid;
    }

    /** The topic as the caller sees it: its live post count and whether the caller has joined. */
    private EventTopic topicFor(EventTopic topic, long uid) {
        EventTopic t = copy(topic, EventTopic.class);
        int num = 0;
        boolean joined = false;
        for (EventPost p : posts.values()) {
            if (topic.getTid().equals(p.getTid())) {
                num++;
                joined |= uid != 0 && uid == p.getUid();
            }
        }
        t.setPostNum(num);
        t.setHasJoin(joined);
        // its pictures on this server (/data/<name>) get their full address, as the ad's does
        if (t.getBanner() != null && t.getBanner().startsWith("/")) {
            t.setBanner(server.getBaseUrl() + t.getBanner());
        }
        if (t.getPicture() != null && t.getPicture().startsWith("/")) {
            t.setPicture(server.getBaseUrl() + t.getPicture());
        }
        return t;
    }

    /** The post as the caller sees it, with its like count and whether the caller liked it. */
    private EventPost postFor(EventPost post, long uid) {
        EventPost p = copy(post, EventPost.class);
        Set<Long> likers = likes.get(post.getPid());
        p.setLikeNum(likers == null ? 0 : likers.size());
        p.setLiked(likers != null && likers.contains(uid));
        return p;
    }

    /** The authors of posts, as the lists carry them beside the posts. */
    private List<UserData> authors(List<EventPost> list) {
        List<UserData> users = new ArrayList<UserData>();
        Set<Long> seen = new HashSet<Long>();
        for (EventPost p : list) {
            if (p.getUid() != null && seen.add(p.getUid())) {
                ServerState.Account account = state.accounts.get(p.getUid());
                if (account != null && account.user != null) {
                    users.add(account.user);
                }
            }
        }
        return users;
    }

    private Object topicList(ServerRequest req) {
        int count = req.intParam("count", 20);
        int start = (int) req.longParam("start", 0);
        long uid = uid(req);
        List<EventTopic> list = new ArrayList<EventTopic>();
        synchronized (this) {
            List<EventTopic> all = new ArrayList<EventTopic>(topics.values());
            for (int i = Math.max(start, 0); i < all.size() && list.size() < count; i++) {
                list.add(topicFor(all.get(i), uid));
            }
        }
        EventTopicListRes res = new EventTopicListRes();
        res.setList(list);
        return res;
    }

    /** Posts of a topic in the scope's order: latest newest first, hot most liked, rank by rank. */
    private List<EventPost> ordered(long tid, String scope, long uid) {
        List<EventPost> list = new ArrayList<EventPost>();
        for (EventPost p : posts.values()) {
            if (p.getTid() != null && p.getTid() == tid) {
                list.add(postFor(p, uid));
            }
        }
        Collections.reverse(list);
        if ("hot".equals(scope)) {
            Collections.sort(list, new Comparator<EventPost>() {
                public int compare(EventPost a, EventPost b) {
                    return b.getLikeNum() - a.getLikeNum();
                }
            });
        } else if ("rank".equals(scope)) {
            Collections.sort(list, new Comparator<EventPost>() {
                public int compare(EventPost a, EventPost b) {
                    int ra = a.getRankCode() == null ? Integer.MAX_VALUE : a.getRankCode();
                    int rb = b.getRankCode() == null ? Integer.MAX_VALUE : b.getRankCode();
                    return ra != rb ? (ra < rb ? -1 : 1) : b.getLikeNum() - a.getLikeNum();
                }
            });
        }
        return list;
    }

    /** A page: after the post whose pid is start (byPid), or from the offset start. */
    private static List<EventPost> page(List<EventPost> list, long start, boolean byPid, int count) {
        int from = 0;
        if (byPid && start > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPid() == start) {
                    from = i + 1;
                    break;
                }
            }
        } else if (!byPid) {
            from = (int) Math.max(start, 0);
        }
        return new ArrayList<EventPost>(list.subList(Math.min(from, list.size()), Math.min(from + count, list.size())));
    }

    private Object topic(ServerRequest req) {
        long tid = req.longParam("tid", 0);
        int count = req.intParam("postCount", 20);
        long uid = uid(req);
        EventTopicRes res = new EventTopicRes();
        synchronized (this) {
            EventTopic topic = topics.get(tid);
            String secret = req.param("secret");
            if (topic == null || (topic.getSecret() != null && secret != null && secret.length() > 0
                    && !"null".equals(secret) && !topic.getSecret().equals(secret))) {
                return AppServer.error(IEvent.ERR_TOPIC_IS_NOT_EXIT, "no such topic");
            }
            String scope = topic.getStatus() != null && topic.getStatus() == 2 ? "rank" : "latest";
            List<EventPost> list = page(ordered(tid, scope, uid), 0, true, count);
            res.setTopic(topicFor(topic, uid));
            res.setPostList(list);
            res.setUserList(authors(list));
        }
        return res;
    }

    private Object postList(ServerRequest req) {
        long tid = req.longParam("tid", 0);
        String scope = req.param("scope");
        int count = req.intParam("count", 20);
        long start = req.longParam("start", 0);
        EventPostListRes res = new EventPostListRes();
        synchronized (this) {
            if (!topics.containsKey(tid)) {
                return AppServer.error(IEvent.ERR_TOPIC_IS_NOT_EXIT, "no such topic");
            }
            List<EventPost> list = page(ordered(tid, scope, uid(req)), start, !"hot".equals(scope), count);
            res.setList(list);
            res.setUserList(authors(list));
        }
        return res;
    }

    private Object ownedPostList(ServerRequest req) {
        long uid = uid(req);
        if (uid == 0) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        int count = req.intParam("count", 20);
        long start = req.longParam("start", 0);
        EventPostListRes res = new EventPostListRes();
        synchronized (this) {
            List<EventPost> mine = new ArrayList<EventPost>();
            for (EventPost p : posts.values()) {
                if (p.getUid() != null && p.getUid() == uid) {
                    mine.add(postFor(p, uid));
                }
            }
            Collections.reverse(mine);
            List<EventPost> list = page(mine, start, true, count);
            List<EventTopic> topicList = new ArrayList<EventTopic>();
            Set<Long> seen = new HashSet<Long>();
            for (EventPost p : list) {
                EventTopic t = topics.get(p.getTid());
                if (t != null && seen.add(t.getTid())) {
                    topicList.add(topicFor(t, uid));
                }
            }
            res.setList(list);
            res.setUserList(authors(list));
            res.setTopicList(topicList);
        }
        return res;
    }

    private Object newPost(ServerRequest req) {
        long uid = uid(req);
        if (uid == 0) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        EventPost post = req.body(EventPost.class);
        if (post == null || post.getTid() == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no post");
        }
        NewEventPostRes res = new NewEventPostRes();
        synchronized (this) {
            EventTopic topic = topics.get(post.getTid());
            if (topic == null) {
                return AppServer.error(IEvent.ERR_TOPIC_IS_NOT_EXIT, "no such topic");
            }
            if (topic.getStatus() != null && topic.getStatus() != 0) {
                return AppServer.error(IEvent.ERR_TOPIC_IS_CLOSE, "the topic is closed");
            }
            for (EventPost p : posts.values()) {
                if (post.getTid().equals(p.getTid()) && p.getUid() != null && p.getUid() == uid) {
                    return AppServer.error(IEvent.ERR_POST_FOR_TOPIC_EXIT, "already joined");
                }
            }
            post.setPid(state.newId());
            post.setUid(uid);
            post.setLocal(null);
            post.setStatus(IEvent.STATUS_VISIBLE);
            post.setSecret(Long.toHexString(post.getPid() * 7919L));
            Date now = new Date();
            post.setCreateTime(now);
            post.setUpdateTime(now);
            post.setVisitNum(0);
            post.setShareNum(0);
            posts.put(post.getPid(), post);
            res.setPost(postFor(post, uid));
        }
        return res;
    }

    private EventPost findPost(ServerRequest req) {
        return posts.get(req.longParam("pid", 0));
    }

    private Object like(ServerRequest req) {
        long uid = uid(req);
        if (uid == 0) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        synchronized (this) {
            EventPost post = findPost(req);
            if (post == null) {
                return AppServer.error(IEvent.ERR_POST_IS_NOT_EXIT, "no such post");
            }
            Set<Long> likers = likes.get(post.getPid());
            if (likers == null) {
                likers = new HashSet<Long>();
                likes.put(post.getPid(), likers);
            }
            if (!likers.add(uid)) {
                return AppServer.error(IEvent.ERR_POST_IS_LIKED, "already liked");
            }
        }
        return new CommonRes();
    }

    private Object visit(ServerRequest req) {
        synchronized (this) {
            EventPost post = findPost(req);
            if (post == null) {
                return AppServer.error(IEvent.ERR_POST_IS_NOT_EXIT, "no such post");
            }
            post.setVisitNum((post.getVisitNum() == null ? 0 : post.getVisitNum()) + 1);
        }
        return new CommonRes();
    }

    private Object report(ServerRequest req) {
        synchronized (this) {
            EventPost post = findPost(req);
            if (post == null) {
                return AppServer.error(IEvent.ERR_POST_IS_NOT_EXIT, "no such post");
            }
            Integer n = reported.get(post.getPid());
            reported.put(post.getPid(), n == null ? 1 : n + 1);
        }
        return new CommonRes();
    }

    private Object delete(ServerRequest req) {
        long uid = uid(req);
        synchronized (this) {
            EventPost post = findPost(req);
            if (post == null) {
                return AppServer.error(IEvent.ERR_POST_IS_NOT_EXIT, "no such post");
            }
            if (post.getUid() == null || post.getUid() != uid) {
                return AppServer.error(IEvent.ERR_POST_CANNOT_DELETE, "not your post");
            }
            posts.remove(post.getPid());
            likes.remove(post.getPid());
        }
        return new CommonRes();
    }

    private Object trialReports(ServerRequest req) {
        long tid = req.longParam("tid", 0);
        int count = req.intParam("count", 20);
        int start = (int) req.longParam("start", 0);
        long uid = uid(req);
        TrialReportListRes res = new TrialReportListRes();
        synchronized (this) {
            TrialReport form = trialForms.get(tid);
            if (form == null) {
                return AppServer.error(IEvent.ERR_TOPIC_IS_NOT_EXIT, "no such trial");
            }
            List<TrialReport> all = reports.containsKey(tid) ? reports.get(tid) : new ArrayList<TrialReport>();
            boolean written = false;
            for (TrialReport r : all) {
                written |= r.getUid() != null && r.getUid() == uid;
            }
            List<TrialReport> list = new ArrayList<TrialReport>();
            for (int i = Math.max(start, 0); i < all.size() && list.size() < count; i++) {
                list.add(all.get(i));
            }
            res.setReportList(list);
            res.setStatus(written ? TRIAL_STATUS_WRITTEN : TRIAL_STATUS_CAN_WRITE);
            res.setTrialReport(copy(form, TrialReport.class));
        }
        return res;
    }

    private Object addTrialReport(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        TrialReport report = req.body(TrialReport.class);
        if (report == null || report.getTid() == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no report");
        }
        TrialReportRes res = new TrialReportRes();
        synchronized (this) {
            TrialReport form = trialForms.get(report.getTid());
            if (form == null) {
                return AppServer.error(IEvent.ERR_TOPIC_IS_NOT_EXIT, "no such trial");
            }
            report.setId(state.newId());
            report.setUid(account.uid);
            report.setUserData(account.user);
            report.setAddTime(new Date());
            report.setTrialTitle(form.getTrialTitle());
            // The overall score is the rounded mean of the scores given.
            int sum = 0;
            int n = 0;
            if (report.getTrialScores() != null) {
                for (TrialScore s : report.getTrialScores()) {
                    if (s != null && s.getScore() != null) {
                        sum += s.getScore();
                        n++;
                    }
                }
            }
            TrialScore overall = new TrialScore();
            overall.setScore(n == 0 ? 0 : Math.round((float) sum / n));
            report.setDefaultTrialScore(overall);
            List<TrialReport> list = reports.get(report.getTid());
            if (list == null) {
                list = new ArrayList<TrialReport>();
                reports.put(report.getTid(), list);
            }
            list.add(0, report);
            res.setTrialReport(report);
        }
        return res;
    }
}
