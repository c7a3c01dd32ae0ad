// Part of the server stand-in (see AppServer): the forum paths — group tags, groups (join, leave,
// detail), banners, topics (list by scope, recommended, by id, new, update, delete, favourites,
// reply notification switch), posts (page by scope, new, delete), reply notifications, forum user
// profiles, search, reports and the moderators' tools. Groups, tags, banners and the first topics
// are operator content from data/forum.json; everything the app posts is kept in memory here, so
// a topic or reply posted is listed, a group joined shows among "my groups", and so on.
package com.dw.btime.shopping.server;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.forum.api.ForumBanner;
import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumGroupDetailRes;
import com.bravero.webser.forum.api.ForumGroupListRes;
import com.bravero.webser.forum.api.ForumGroupRecommendListRes;
import com.bravero.webser.forum.api.ForumGroupRes;
import com.bravero.webser.forum.api.ForumGroupTag;
import com.bravero.webser.forum.api.ForumGroupTagListRes;
import com.bravero.webser.forum.api.ForumNotificationListRes;
import com.bravero.webser.forum.api.ForumReportNumRes;
import com.bravero.webser.forum.api.ForumSearchItemListRes;
import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.ForumUserInfoRes;
import com.bravero.webser.forum.api.NewPostRes;
import com.bravero.webser.forum.api.NewTopicData;
import com.bravero.webser.forum.api.NewTopicRes;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostListRes;
import com.bravero.webser.forum.api.PostNotificationData;
import com.bravero.webser.forum.api.PostPiece;
import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.forum.api.TopicListRes;
import com.bravero.webser.forum.api.TopicRecommendListRes;
import com.bravero.webser.forum.api.TopicRes;
import com.bravero.webser.notification.api.Notification;
import com.bravero.webser.user.api.UserData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ForumApi {

    /** Error codes of the forum (IForum). */
    static final int ERR_TOPIC_NOT_EXISTED = 9001;
    static final int ERR_POST_NOT_EXISTED = 9002;
    static final int ERR_REPLY_IS_NOT_EMPTY = 9003;
    static final int ERR_ALREADY_IS_FAVORITE = 9004;
    static final int ERR_TOPIC_CANNOT_DELETE = 9006;
    static final int ERR_GROUP_HAS_ADDED = 9009;
    static final int ERR_USER_IS_SILENCED = 9010;
    static final int ERR_GROUP_NOT_EXISTED = 9020;
    static final int ERR_GROUP_HAS_OVERFLOW = 9022;
    /** A user may join at most this many groups (the app's tips count down from 20). */
    static final int MAX_JOINED_GROUPS = 20;
    /** Notification type of a reply (ForumMsgListView keeps only these). */
    static final int NOTIFICATION_REPLY = 4001;
    static final int PIECE_PHOTO = 1;

    private final ServerState state;
    private final Gson gson;
    private final List<ForumGroupTag> tags = new ArrayList<ForumGroupTag>();
    private final Map<Long, ForumGroup> groups = new LinkedHashMap<Long, ForumGroup>();
    private final Map<Long, String> groupRules = new LinkedHashMap<Long, String>();
    private final List<ForumBanner> banners = new ArrayList<ForumBanner>();
    /** Forum profiles of the operator's seed users (signed-up users come from their accounts). */
    private final Map<Long, ForumUserInfo> seedUsers = new LinkedHashMap<Long, ForumUserInfo>();
    private final Map<Long, Topic> topics = new LinkedHashMap<Long, Topic>();
    /** Posts by topic id in floor order; the first post (floor 0) is the topic's own text. */
    private final Map<Long, List<Post>> posts = new LinkedHashMap<Long, List<Post>>();
    private final Map<Long, Set<Long>> joined = new LinkedHashMap<Long, Set<Long>>();
    private final Map<Long, Set<Long>> favorites = new LinkedHashMap<Long, Set<Long>>();
    private final Map<Long, List<Notification>> notifications = new LinkedHashMap<Long, List<Notification>>();
    /** Reported topic and post ids, in the order they were reported. */
    private final Set<Long> reportedTopics = new LinkedHashSet<Long>();
    private final Set<Long> reportedPosts = new LinkedHashSet<Long>();
    private final Set<Long> blacklist = new HashSet<Long>();
    private final Set<Long> silenced = new HashSet<Long>();
    private long nextId = 100000;

    public ForumApi(AppServer server) {
        this.state = server.getState();
        this.gson = server.getGson();
        JsonElement d = server.loadData("forum");
        load(d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject());

        server.register("/forum/group/tags/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return groupTags(); }
        });
        server.register("/forum/group/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return myGroups(req); }
        });
        server.register("/forum/group/list/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return groupList(req); }
        });
        server.register("/forum/group/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return groupAdd(req); }
        });
        server.register("/forum/group/delete", new AppServer.Route() {
            public Object handle(ServerRequest req) { return groupDelete(req); }
        });
        server.register("/forum/group/detail/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return groupDetail(req); }
        });
        server.register("/forum/topic/recommand/list/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return recommendedTopics(req); }
        });
        server.register("/forum/topic/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return topicList(req); }
        });
        server.register("/forum/topic/get/by/id", new AppServer.Route() {
            public Object handle(ServerRequest req) { return topicById(req); }
        });
        server.register("/forum/topic/new", new AppServer.Route() {
            public Object handle(ServerRequest req) { return topicNew(req); }
        });
        server.register("/forum/topic/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return topicUpdate(req); }
        });
        server.register("/forum/topic/delete", new AppServer.Route() {
            public Object handle(ServerRequest req) { return topicDelete(req, false); }
        });
        server.register("/forum/topic/favorite/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return favorite(req, true); }
        });
        server.register("/forum/topic/favorite/remove", new AppServer.Route() {
            public Object handle(ServerRequest req) { return favorite(req, false); }
        });
        server.register("/forum/topic/received/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return receivedUpdate(req); }
        });
        server.register("/forum/post/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return postList(req); }
        });
        server.register("/forum/post/new", new AppServer.Route() {
            public Object handle(ServerRequest req) { return postNew(req); }
        });
        server.register("/forum/post/delete", new AppServer.Route() {
            public Object handle(ServerRequest req) { return postDelete(req, false); }
        });
        server.register("/forum/notification/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return notificationList(req); }
        });
        server.register("/forum/user/info/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return userInfo(req); }
        });
        server.register("/forum/items/search", new AppServer.Route() {
            public Object handle(ServerRequest req) { return search(req, true); }
        });
        server.register("/forum/topic/help/search", new AppServer.Route() {
            public Object handle(ServerRequest req) { return search(req, false); }
        });
        server.register("/forum/report", new AppServer.Route() {
            public Object handle(ServerRequest req) { return report(req); }
        });
        server.register("/forum/opt/report/num/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return reportNum(req); }
        });
        server.register("/forum/opt/post/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return reportedPostList(req); }
        });
        server.register("/forum/opt/topic/del", new AppServer.Route() {
            public Object handle(ServerRequest req) { return topicDelete(req, true); }
        });
        server.register("/forum/opt/post/del", new AppServer.Route() {
            public Object handle(ServerRequest req) { return postDelete(req, true); }
        });
        server.register("/forum/opt/topic/ignore", new AppServer.Route() {
            public Object handle(ServerRequest req) { return ignore(reportedTopics, req.longParam("tid", 0)); }
        });
        server.register("/forum/opt/post/ignore", new AppServer.Route() {
            public Object handle(ServerRequest req) { return ignore(reportedPosts, req.longParam("pid", 0)); }
        });
        server.register("/forum/opt/selected/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return setSelected(req, true); }
        });
        server.register("/forum/opt/selected/remove", new AppServer.Route() {
            public Object handle(ServerRequest req) { return setSelected(req, false); }
        });
        server.register("/forum/opt/put/top", new AppServer.Route() {
            public Object handle(ServerRequest req) { return setTop(req, true); }
        });
        server.register("/forum/opt/put/remove", new AppServer.Route() {
            public Object handle(ServerRequest req) { return setTop(req, false); }
        });
        server.register("/forum/opt/topic/recommend/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return recommend(req); }
        });
        server.register("/forum/opt/blacklist/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return blacklist(req, true); }
        });
        server.register("/forum/opt/blacklist/remove", new AppServer.Route() {
            public Object handle(ServerRequest req) { return blacklist(req, false); }
        });
        server.register("/forum/opt/silenced/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return silence(req); }
        });
    }

    // ------------------------------------------------------------------------------------------
    // operator content
    // ------------------------------------------------------------------------------------------

    private void load(JsonObject data) {
        for (JsonElement e : array(data, "tags")) {
            tags.add(gson.fromJson(e, ForumGroupTag.class));
        }
        for (JsonElement e : array(data, "groups")) {
            JsonObject o = e.getAsJsonObject();
            ForumGroup g = gson.fromJson(o, ForumGroup.class);
            g.setStatus(0);
            g.setTopicCount(0);
            g.setCreateTime(new Date());
            g.setUpdateTime(new Date());
            groups.put(g.getGroupid(), g);
            if (o.has("rule")) {
                groupRules.put(g.getGroupid(), o.get("rule").getAsString());
            }
        }
        for (JsonElement e : array(data, "banners")) {
            banners.add(gson.fromJson(e, ForumBanner.class));
        }
        for (JsonElement e : array(data, "users")) {
            ForumUserInfo u = gson.fromJson(e, ForumUserInfo.class);
            seedUsers.put(u.getUid(), u);
        }
        // Seed topics are spread over the last days so that the lists have an order.
        long time = System.currentTimeMillis() - array(data, "topics").size() * 3600000L;
        for (JsonElement e : array(data, "topics")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = new Topic();
            t.setTid(o.get("tid").getAsLong());
            t.setGroupid(o.get("groupid").getAsLong());
            t.setUid(o.get("uid").getAsLong());
            t.setTitle(o.get("title").getAsString());
            t.setSelected(o.has("selected") && o.get("selected").getAsBoolean());
            t.setTop(o.has("top") && o.get("top").getAsBoolean());
            t.setCreateTime(new Date(time));
            t.setUpdateTime(new Date(time));
            addTopic(t, textPieces(o.get("text").getAsString()));
            for (JsonElement r : array(o, "replies")) {
                JsonObject ro = r.getAsJsonObject();
                time += 60000L;
                Post p = new Post();
                p.setTid(t.getTid());
                p.setUid(ro.get("uid").getAsLong());
                p.setData(textPieces(ro.get("text").getAsString()));
                addPost(t, p, new Date(time));
            }
            time += 3600000L;
        }
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    private String textPieces(String text) {
        List<PostPiece> pieces = new ArrayList<PostPiece>();
        PostPiece piece = new PostPiece();
        piece.setType(0);
        piece.setData(text);
        pieces.add(piece);
        return gson.toJson(pieces);
    }

    private synchronized long newId() {
        return ++nextId;
    }

    // ------------------------------------------------------------------------------------------
    // model
    // ------------------------------------------------------------------------------------------

    /** Stores a new topic and its first post (floor 0) holding the topic's text. */
    private synchronized Post addTopic(Topic t, String data) {
        if (t.getTid() == null) {
            t.setTid(newId());
        }
        t.setStatus(0);
        t.setPostNum(0);
        t.setOwnerPost(0);
        t.setPhotoPost(0);
        t.setVisitNum(0);
        t.setLikeNum(0);
        t.setReceiveMsg(true);
        t.setSecret(state.randomHex(8));
        if (t.getSelected() == null) {
            t.setSelected(false);
        }
        if (t.getTop() == null) {
            t.setTop(false);
        }
        topics.put(t.getTid(), t);
        posts.put(t.getTid(), new ArrayList<Post>());
        Post first = new Post();
        first.setTid(t.getTid());
        first.setUid(t.getUid());
        first.setData(data);
        addPost(t, first, t.getCreateTime());
        t.setWithPhoto(first.getWithPhoto());
        ForumGroup g = groups.get(t.getGroupid());
        if (g != null) {
            g.setTopicCount(count(g.getTopicCount()) + 1);
            g.setDailyCount(count(g.getDailyCount()) + 1);
            g.setTopicTitle(t.getTitle());
        }
        return first;
    }

    /** Appends a post on the next floor (the first post is floor 0) and updates the topic's counts. */
    private synchronized void addPost(Topic t, Post p, Date time) {
        List<Post> list = posts.get(t.getTid());
        p.setPid(newId());
        p.setStatus(0);
        p.setCreateTime(time);
        p.setFloor(list.size());
        p.setWithPhoto(hasPhoto(p.getData()));
        if (p.getReplyTo() != null && p.getReplyTo() > 0) {
            p.setReplyPost(findPost(t.getTid(), p.getReplyTo()));
        }
        list.add(p);
        t.setPostNum(count(t.getPostNum()) + 1);
        if (p.getUid() != null && p.getUid().equals(t.getUid())) {
            t.setOwnerPost(count(t.getOwnerPost()) + 1);
        }
        if (Boolean.TRUE.equals(p.getWithPhoto())) {
            t.setPhotoPost(count(t.getPhotoPost()) + 1);
        }
        t.setUpdateTime(time);
    }

    private static int count(Integer n) {
        return n == null ? 0 : n;
    }

    private boolean hasPhoto(String data) {
        List<PostPiece> pieces = pieces(data);
        for (PostPiece piece : pieces) {
            if (piece != null && piece.getType() != null && piece.getType() == PIECE_PHOTO) {
                return true;
            }
        }
        return false;
    }

    private List<PostPiece> pieces(String data) {
        List<PostPiece> pieces = null;
        if (data != null) {
            try {
                pieces = gson.fromJson(data, new TypeToken<List<PostPiece>>() { }.getType());
            } catch (RuntimeException e) {
                pieces = null;
            }
        }
        return pieces == null ? new ArrayList<PostPiece>() : pieces;
    }

    /** The text of a post's text pieces, for search. */
    private String text(String data) {
        StringBuilder sb = new StringBuilder();
        for (PostPiece piece : pieces(data)) {
            if (piece != null && piece.getType() != null && piece.getType() == 0 && piece.getData() != null) {
                sb.append(piece.getData()).append(' ');
            }
        }
        return sb.toString();
    }

    private Post findPost(long tid, long pid) {
        List<Post> list = posts.get(tid);
        if (list != null) {
            for (Post p : list) {
                if (p.getPid() == pid) {
                    return p;
                }
            }
        }
        return null;
    }

    private Post findPost(long pid) {
        for (List<Post> list : posts.values()) {
            for (Post p : list) {
                if (p.getPid() == pid) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Topics that are not deleted (status 0). */
    private List<Topic> liveTopics() {
        List<Topic> list = new ArrayList<Topic>();
        for (Topic t : topics.values()) {
            if (count(t.getStatus()) == 0) {
                list.add(t);
            }
        }
        return list;
    }

    private Set<Long> joinedOf(long uid) {
        Set<Long> set = joined.get(uid);
        if (set == null) {
            set = new LinkedHashSet<Long>();
            joined.put(uid, set);
        }
        return set;
    }

    private Set<Long> favoritesOf(long uid) {
        Set<Long> set = favorites.get(uid);
        if (set == null) {
            set = new LinkedHashSet<Long>();
            favorites.put(uid, set);
        }
        return set;
    }

    private static long uid(ServerRequest req) {
        ServerState.Account account = req.account();
        return account == null ? 0 : account.uid;
    }

    /** A copy of the group with hasJoin set for the user. */
    private ForumGroup groupFor(ForumGroup g, long uid) {
        ForumGroup copy = gson.fromJson(gson.toJson(g), ForumGroup.class);
        copy.setHasJoin(joinedOf(uid).contains(g.getGroupid()));
        return copy;
    }

    /** The forum profile of uid: a seed user, or built from the account, with live counts. */
    private ForumUserInfo userOf(long uid) {
        ForumUserInfo info = new ForumUserInfo();
        ForumUserInfo seed = seedUsers.get(uid);
        ServerState.Account account = state.accounts.get(uid);
        if (seed != null) {
            info = gson.fromJson(gson.toJson(seed), ForumUserInfo.class);
        } else if (account != null && account.user != null) {
            UserData user = account.user;
            info.setScreenName(user.getScreenName());
            info.setAvatar(user.getAvatar());
            info.setGender(user.getGender());
            info.setDes(user.getDes());
            info.setProvince(user.getProvince());
            info.setCity(user.getCity());
        }
        info.setUid(uid);
        int topicCount = 0;
        Set<Long> replied = new HashSet<Long>();
        for (Topic t : liveTopics()) {
            if (t.getUid() != null && t.getUid() == uid) {
                topicCount++;
            }
            for (Post p : posts.get(t.getTid())) {
                if (p.getUid() != null && p.getUid() == uid && count(p.getFloor()) > 0) {
                    replied.add(p.getPid());
                }
            }
        }
        info.setTopic(topicCount);
        info.setReply(replied.size());
        info.setFavor(favoritesOf(uid).size());
        return info;
    }

    private List<ForumUserInfo> usersOf(List<Topic> topicList, List<Post> postList) {
        Set<Long> uids = new LinkedHashSet<Long>();
        if (topicList != null) {
            for (Topic t : topicList) {
                uids.add(t.getUid());
            }
        }
        if (postList != null) {
            for (Post p : postList) {
                uids.add(p.getUid());
                if (p.getReplyPost() != null) {
                    uids.add(p.getReplyPost().getUid());
                }
            }
        }
        List<ForumUserInfo> users = new ArrayList<ForumUserInfo>();
        for (Long u : uids) {
            if (u != null) {
                users.add(userOf(u));
            }
        }
        return users;
    }

    /**
     * The page of list after the item whose id is start (start 0: from the beginning), at most
     * count items.
     */
    private static <T> List<T> page(List<T> list, List<Long> ids, long start, int count) {
        int from = 0;
        if (start > 0) {
            int i = ids.indexOf(start);
            from = i < 0 ? list.size() : i + 1;
        }
        int to = count > 0 ? Math.min(list.size(), from + count) : list.size();
        return from >= to ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, to));
    }

    private static List<Long> tids(List<Topic> list) {
        List<Long> ids = new ArrayList<Long>();
        for (Topic t : list) {
            ids.add(t.getTid());
        }
        return ids;
    }

    /** Pinned topics first, then newest first (by the last reply when byUpdate). */
    private static void sortByTime(List<Topic> list, final boolean byUpdate) {
        Collections.sort(list, new Comparator<Topic>() {
            public int compare(Topic a, Topic b) {
                boolean ta = Boolean.TRUE.equals(a.getTop());
                boolean tb = Boolean.TRUE.equals(b.getTop());
                if (ta != tb) {
                    return ta ? -1 : 1;
                }
                Date da = byUpdate ? a.getUpdateTime() : a.getCreateTime();
                Date db = byUpdate ? b.getUpdateTime() : b.getCreateTime();
                return db.compareTo(da);
            }
        });
    }

    private static CommonRes ok() {
        CommonRes res = new CommonRes();
        res.setRc(0);
        return res;
    }

    // ------------------------------------------------------------------------------------------
    // groups
    // ------------------------------------------------------------------------------------------

    private Object groupTags() {
        ForumGroupTagListRes res = new ForumGroupTagListRes();
        res.setList(new ArrayList<ForumGroupTag>(tags));
        return res;
    }

    /** The user's groups, the groups recommended to join (the rest) and the banners. */
    private Object myGroups(ServerRequest req) {
        long uid = uid(req);
        ArrayList<ForumGroup> mine = new ArrayList<ForumGroup>();
        ArrayList<ForumGroup> others = new ArrayList<ForumGroup>();
        Set<Long> hosts = new LinkedHashSet<Long>();
        for (ForumGroup g : groups.values()) {
            if (joinedOf(uid).contains(g.getGroupid())) {
                mine.add(groupFor(g, uid));
            } else {
                others.add(groupFor(g, uid));
            }
            if (g.getHostUids() != null) {
                hosts.addAll(g.getHostUids());
            }
        }
        ArrayList<ForumUserInfo> users = new ArrayList<ForumUserInfo>();
        for (Long h : hosts) {
            users.add(userOf(h));
        }
        ForumGroupRecommendListRes res = new ForumGroupRecommendListRes();
        res.setGroupList(mine);
        res.setRecomdList(others);
        if (!"false".equals(req.param("banner"))) {
            res.setBannerList(new ArrayList<ForumBanner>(banners));
        }
        res.setHelpNumber(0);
        res.setIsSimplify(0);
        res.setUserList(users);
        return res;
    }

    /** Groups of a tag (tagId 0 or less: all), paged after the group id start. */
    private Object groupList(ServerRequest req) {
        long uid = uid(req);
        int tagId = req.intParam("tagId", 0);
        List<ForumGroup> list = new ArrayList<ForumGroup>();
        List<Long> ids = new ArrayList<Long>();
        for (ForumGroup g : groups.values()) {
            if (tagId <= 0 || (g.getCid() != null && g.getCid() == tagId)) {
                list.add(groupFor(g, uid));
                ids.add(g.getGroupid());
            }
        }
        ForumGroupListRes res = new ForumGroupListRes();
        res.setGroupCount((long) list.size());
        res.setList(new ArrayList<ForumGroup>(page(list, ids, req.longParam("start", 0), req.intParam("count", 20))));
        return res;
    }

    private Object groupAdd(ServerRequest req) {
        long uid = uid(req);
        ForumGroup g = groups.get(req.longParam("groupid", 0));
        if (g == null) {
            return AppServer.error(ERR_GROUP_NOT_EXISTED, "group not found");
        }
        Set<Long> mine = joinedOf(uid);
        if (mine.contains(g.getGroupid())) {
            return AppServer.error(ERR_GROUP_HAS_ADDED, "group already joined");
        }
        if (mine.size() >= MAX_JOINED_GROUPS) {
            return AppServer.error(ERR_GROUP_HAS_OVERFLOW, "too many groups");
        }
        mine.add(g.getGroupid());
        g.setUserCount(count(g.getUserCount()) + 1);
        ForumGroupRes res = new ForumGroupRes();
        res.setData(groupFor(g, uid));
        return res;
    }

    private Object groupDelete(ServerRequest req) {
        long uid = uid(req);
        long gid = req.longParam("groupid", 0);
        ForumGroup g = groups.get(gid);
        if (g == null) {
            return AppServer.error(ERR_GROUP_NOT_EXISTED, "group not found");
        }
        if (joinedOf(uid).remove(gid)) {
            g.setUserCount(Math.max(0, count(g.getUserCount()) - 1));
        }
        return ok();
    }

    private Object groupDetail(ServerRequest req) {
        long uid = uid(req);
        ForumGroup g = groups.get(req.longParam("groupid", 0));
        if (g == null) {
            return AppServer.error(ERR_GROUP_NOT_EXISTED, "group not found");
        }
        ForumGroupDetailRes res = new ForumGroupDetailRes();
        res.setGroup(groupFor(g, uid));
        ArrayList<ForumUserInfo> hosts = new ArrayList<ForumUserInfo>();
        if (g.getHostUids() != null) {
            for (Long h : g.getHostUids()) {
                hosts.add(userOf(h));
            }
        }
        res.setUserList(hosts);
        res.setRule(groupRules.get(g.getGroupid()));
        for (ForumGroupTag tag : tags) {
            if (g.getCid() != null && tag.getId() != null && tag.getId().longValue() == g.getCid()) {
                res.setGrouptag(tag);
            }
        }
        return res;
    }

    // ------------------------------------------------------------------------------------------
    // topics
    // ------------------------------------------------------------------------------------------

    /** Selected topics first, then the rest, newest reply first, each with its first post and its group. */
    private Object recommendedTopics(ServerRequest req) {
        long uid = uid(req);
        List<Topic> list = liveTopics();
        sortByTime(list, true);
        List<Topic> ordered = new ArrayList<Topic>();
        for (Topic t : list) {
            if (Boolean.TRUE.equals(t.getSelected())) {
                ordered.add(t);
            }
        }
        for (Topic t : list) {
            if (!Boolean.TRUE.equals(t.getSelected())) {
                ordered.add(t);
            }
        }
        List<Topic> pageList = page(ordered, tids(ordered), req.longParam("start", 0), req.intParam("count", 20));
        List<NewTopicData> hot = new ArrayList<NewTopicData>();
        List<Post> firstPosts = new ArrayList<Post>();
        for (Topic t : pageList) {
            NewTopicData data = new NewTopicData();
            data.setTopic(t);
            data.setPost(posts.get(t.getTid()).get(0));
            firstPosts.add(data.getPost());
            hot.add(data);
        }
        List<ForumGroup> topicGroups = new ArrayList<ForumGroup>();
        List<Long> seen = new ArrayList<Long>();
        for (Topic t : pageList) {
            if (t.getGroupid() != null && groups.containsKey(t.getGroupid()) && !seen.contains(t.getGroupid())) {
                seen.add(t.getGroupid());
                topicGroups.add(groupFor(groups.get(t.getGroupid()), uid));
            }
        }
        TopicRecommendListRes res = new TopicRecommendListRes();
        res.setHotList(hot);
        res.setGroupList(topicGroups);
        res.setUserList(usersOf(pageList, firstPosts));
        return res;
    }

    /** Topics of a scope, optionally of one group or one user, paged after the topic id start. */
    private Object topicList(ServerRequest req) {
        String scope = req.param("scope");
        long uid = req.longParam("uid", 0);
        long me = uid(req);
        long gid = req.longParam("groupid", 0);
        List<Topic> list = new ArrayList<Topic>();
        for (Topic t : liveTopics()) {
            if (gid > 0 && (t.getGroupid() == null || t.getGroupid() != gid)) {
                continue;
            }
            if ("selected".equals(scope) && !Boolean.TRUE.equals(t.getSelected())) {
                continue;
            }
            if ("owned".equals(scope) && (t.getUid() == null || t.getUid() != (uid > 0 ? uid : me))) {
                continue;
            }
            if ("favorite".equals(scope) && !favoritesOf(uid > 0 ? uid : me).contains(t.getTid())) {
                continue;
            }
            if ("reply".equals(scope) && !repliedBy(t, uid > 0 ? uid : me)) {
                continue;
            }
            if ("report".equals(scope) && !reportedTopics.contains(t.getTid())) {
                continue;
            }
            list.add(t);
        }
        sortByTime(list, !"latest".equals(scope));
        List<Topic> pageList = page(list, tids(list), req.longParam("start", 0), req.intParam("count", 20));
        TopicListRes res = new TopicListRes();
        res.setCount((long) list.size());
        res.setList(pageList);
        res.setUserList(usersOf(pageList, null));
        if (req.boolParam("withGroupInfo") && groups.containsKey(gid)) {
            res.setGroup(groupFor(groups.get(gid), me));
        }
        return res;
    }

    private boolean repliedBy(Topic t, long uid) {
        for (Post p : posts.get(t.getTid())) {
            if (count(p.getFloor()) > 0 && p.getUid() != null && p.getUid() == uid) {
                return true;
            }
        }
        return false;
    }

    private Object topicById(ServerRequest req) {
        Topic t = topics.get(req.longParam("tid", 0));
        if (t == null || count(t.getStatus()) != 0) {
            return AppServer.error(ERR_TOPIC_NOT_EXISTED, "topic not found");
        }
        t.setVisitNum(count(t.getVisitNum()) + 1);
        List<Post> list = livePosts(t.getTid(), "all");
        int n = req.intParam("postCount", 20);
        List<Post> first = n > 0 && list.size() > n ? new ArrayList<Post>(list.subList(0, n)) : list;
        TopicRes res = new TopicRes();
        res.setTopic(t);
        res.setCount((long) list.size());
        res.setPostList(first);
        res.setUserList(usersOf(Collections.singletonList(t), first));
        return res;
    }

    private Object topicNew(ServerRequest req) {
        long uid = uid(req);
        NewTopicData data = req.body(NewTopicData.class);
        if (data == null || data.getTopic() == null || data.getPost() == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no topic");
        }
        if (silenced.contains(uid) || blacklist.contains(uid)) {
            return AppServer.error(ERR_USER_IS_SILENCED, "silenced");
        }
        Topic t = data.getTopic();
        if (t.getGroupid() == null || !groups.containsKey(t.getGroupid())) {
            return AppServer.error(ERR_GROUP_NOT_EXISTED, "group not found");
        }
        if (text(data.getPost().getData()).trim().isEmpty() && !hasPhoto(data.getPost().getData())) {
            return AppServer.error(ERR_REPLY_IS_NOT_EMPTY, "empty topic");
        }
        t.setTid(null);
        t.setUid(uid);
        Date now = new Date();
        t.setCreateTime(now);
        t.setUpdateTime(now);
        t.setSelected(false);
        t.setTop(false);
        Post first = addTopic(t, data.getPost().getData());
        NewTopicRes res = new NewTopicRes();
        res.setTopic(t);
        res.setPost(first);
        res.setGroup(groupFor(groups.get(t.getGroupid()), uid));
        res.setUserList(usersOf(Collections.singletonList(t), null));
        return res;
    }

    /** The author changes the title and the text of the first post. */
    private Object topicUpdate(ServerRequest req) {
        long uid = uid(req);
        NewTopicData data = req.body(NewTopicData.class);
        if (data == null || data.getTopic() == null || data.getTopic().getTid() == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no topic");
        }
        Topic t = topics.get(data.getTopic().getTid());
        if (t == null || count(t.getStatus()) != 0) {
            return AppServer.error(ERR_TOPIC_NOT_EXISTED, "topic not found");
        }
        if (t.getUid() == null || t.getUid() != uid) {
            return AppServer.error(ERR_TOPIC_CANNOT_DELETE, "not the author");
        }
        if (data.getTopic().getTitle() != null) {
            t.setTitle(data.getTopic().getTitle());
        }
        Post first = posts.get(t.getTid()).get(0);
        if (data.getPost() != null && data.getPost().getData() != null) {
            first.setData(data.getPost().getData());
            first.setWithPhoto(hasPhoto(first.getData()));
            t.setWithPhoto(first.getWithPhoto());
        }
        t.setUpdateTime(new Date());
        NewTopicRes res = new NewTopicRes();
        res.setTopic(t);
        res.setPost(first);
        res.setGroup(groups.containsKey(t.getGroupid()) ? groupFor(groups.get(t.getGroupid()), uid) : null);
        res.setUserList(usersOf(Collections.singletonList(t), null));
        return res;
    }

    /** The author deletes a topic (status 3); a moderator's delete (byOpt) sets status 4. */
    private Object topicDelete(ServerRequest req, boolean byOpt) {
        long uid = uid(req);
        Topic t = topics.get(req.longParam("tid", 0));
        if (t == null || count(t.getStatus()) != 0) {
            return AppServer.error(ERR_TOPIC_NOT_EXISTED, "topic not found");
        }
        if (!byOpt && (t.getUid() == null || t.getUid() != uid)) {
            return AppServer.error(ERR_TOPIC_CANNOT_DELETE, "not the author");
        }
        t.setStatus(byOpt ? 4 : 3);
        reportedTopics.remove(t.getTid());
        ForumGroup g = groups.get(t.getGroupid());
        if (g != null) {
            g.setTopicCount(Math.max(0, count(g.getTopicCount()) - 1));
        }
        return ok();
    }

    private Object favorite(ServerRequest req, boolean add) {
        long uid = uid(req);
        long tid = req.longParam("tid", 0);
        Topic t = topics.get(tid);
        if (t == null || count(t.getStatus()) != 0) {
            return AppServer.error(ERR_TOPIC_NOT_EXISTED, "topic not found");
        }
        Set<Long> mine = favoritesOf(uid);
        if (add) {
            if (!mine.add(tid)) {
                return AppServer.error(ERR_ALREADY_IS_FAVORITE, "already a favourite");
            }
            t.setLikeNum(count(t.getLikeNum()) + 1);
        } else if (mine.remove(tid)) {
            t.setLikeNum(Math.max(0, count(t.getLikeNum()) - 1));
        }
        return ok();
    }

    private Object receivedUpdate(ServerRequest req) {
        Topic t = topics.get(req.longParam("tid", 0));
        if (t == null || count(t.getStatus()) != 0) {
            return AppServer.error(ERR_TOPIC_NOT_EXISTED, "topic not found");
        }
        t.setReceiveMsg(req.boolParam("receiveMsg"));
        NewTopicRes res = new NewTopicRes();
        res.setTopic(t);
        return res;
    }

    // ------------------------------------------------------------------------------------------
    // posts
    // ------------------------------------------------------------------------------------------

    /**
     * Live posts of a topic in a scope: all (floor order), latest (newest first), landlord (the
     * author's) or photo (with a photo).
     */
    private List<Post> livePosts(long tid, String scope) {
        Topic t = topics.get(tid);
        List<Post> list = new ArrayList<Post>();
        for (Post p : posts.get(tid)) {
            if (count(p.getStatus()) != 0) {
                continue;
            }
            if ("landlord".equals(scope) && (p.getUid() == null || !p.getUid().equals(t.getUid()))) {
                continue;
            }
            if ("photo".equals(scope) && !Boolean.TRUE.equals(p.getWithPhoto())) {
                continue;
            }
            list.add(p);
        }
        if ("latest".equals(scope)) {
            Collections.reverse(list);
        }
        return list;
    }

    private Object postList(ServerRequest req) {
        long tid = req.longParam("tid", 0);
        Topic t = topics.get(tid);
        if (t == null || count(t.getStatus()) != 0) {
            return AppServer.error(ERR_TOPIC_NOT_EXISTED, "topic not found");
        }
        List<Post> list = livePosts(tid, req.param("scope"));
        int count = Math.max(1, req.intParam("count", 20));
        int from = Math.max(0, req.intParam("page", 0)) * count;
        List<Post> pageList = from >= list.size() ? new ArrayList<Post>()
                : new ArrayList<Post>(list.subList(from, Math.min(list.size(), from + count)));
        PostListRes res = new PostListRes();
        res.setCount((long) list.size());
        res.setList(pageList);
        res.setUserList(usersOf(null, pageList));
        return res;
    }

    private Object postNew(ServerRequest req) {
        long uid = uid(req);
        Post p = req.body(Post.class);
        if (p == null || p.getTid() == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no post");
        }
        Topic t = topics.get(p.getTid());
        if (t == null || count(t.getStatus()) != 0) {
            return AppServer.error(ERR_TOPIC_NOT_EXISTED, "topic not found");
        }
        if (silenced.contains(uid) || blacklist.contains(uid)) {
            return AppServer.error(ERR_USER_IS_SILENCED, "silenced");
        }
        if (text(p.getData()).trim().isEmpty() && !hasPhoto(p.getData())) {
            return AppServer.error(ERR_REPLY_IS_NOT_EMPTY, "empty reply");
        }
        p.setUid(uid);
        addPost(t, p, new Date());
        notifyReply(t, p);
        NewPostRes res = new NewPostRes();
        res.setPost(p);
        res.setUserList(usersOf(null, Collections.singletonList(p)));
        return res;
    }

    /** The topic's author (when it wants replies) and the author of the post replied to hear of it. */
    private void notifyReply(Topic t, Post p) {
        Set<Long> targets = new LinkedHashSet<Long>();
        if (t.getUid() != null && !Boolean.FALSE.equals(t.getReceiveMsg())) {
            targets.add(t.getUid());
        }
        if (p.getReplyPost() != null && p.getReplyPost().getUid() != null) {
            targets.add(p.getReplyPost().getUid());
        }
        targets.remove(p.getUid());
        for (Long target : targets) {
            PostNotificationData data = new PostNotificationData();
            data.setPost(p);
            data.setTopic(t);
            Notification n = new Notification();
            n.setId(newId());
            n.setType(NOTIFICATION_REPLY);
            n.setStatus(0);
            n.setUid(target);
            n.setData(gson.toJson(data));
            n.setCreatetime(p.getCreateTime());
            List<Notification> list = notifications.get(target);
            if (list == null) {
                list = new ArrayList<Notification>();
                notifications.put(target, list);
            }
            list.add(0, n);
        }
    }

    /** The author deletes a reply (status 3); a moderator's delete (byOpt) sets status 4. */
    private Object postDelete(ServerRequest req, boolean byOpt) {
        long uid = uid(req);
        Post p = findPost(req.longParam("pid", 0));
        if (p == null || count(p.getStatus()) != 0) {
            return AppServer.error(ERR_POST_NOT_EXISTED, "post not found");
        }
        if (!byOpt && (p.getUid() == null || p.getUid() != uid)) {
            return AppServer.error(ERR_TOPIC_CANNOT_DELETE, "not the author");
        }
        p.setStatus(byOpt ? 4 : 3);
        reportedPosts.remove(p.getPid());
        Topic t = topics.get(p.getTid());
        t.setPostNum(Math.max(0, count(t.getPostNum()) - 1));
        if (p.getUid() != null && p.getUid().equals(t.getUid())) {
            t.setOwnerPost(Math.max(0, count(t.getOwnerPost()) - 1));
        }
        if (Boolean.TRUE.equals(p.getWithPhoto())) {
            t.setPhotoPost(Math.max(0, count(t.getPhotoPost()) - 1));
        }
        return ok();
    }

    /** The user's reply notifications, newest first, paged after the notification id start. */
    private Object notificationList(ServerRequest req) {
        long uid = uid(req);
        List<Notification> list = notifications.get(uid);
        if (list == null) {
            list = new ArrayList<Notification>();
        }
        List<Long> ids = new ArrayList<Long>();
        for (Notification n : list) {
            ids.add(n.getId());
        }
        List<Notification> pageList = page(list, ids, req.longParam("start", 0), req.intParam("count", 20));
        List<Topic> topicList = new ArrayList<Topic>();
        List<Post> postList = new ArrayList<Post>();
        for (Notification n : pageList) {
            PostNotificationData data = gson.fromJson(n.getData(), PostNotificationData.class);
            topicList.add(data.getTopic());
            postList.add(data.getPost());
        }
        ForumNotificationListRes res = new ForumNotificationListRes();
        res.setList(new ArrayList<Notification>(pageList));
        res.setUserList(new ArrayList<ForumUserInfo>(usersOf(topicList, postList)));
        return res;
    }

    // ------------------------------------------------------------------------------------------
    // users and search
    // ------------------------------------------------------------------------------------------

    private Object userInfo(ServerRequest req) {
        long uid = req.longParam("uid", 0);
        if (uid <= 0) {
            uid = uid(req);
        }
        ForumUserInfoRes res = new ForumUserInfoRes();
        res.setUserInfo(userOf(uid));
        return res;
    }

    /**
     * Topics whose title or text holds the key (newest reply first, paged after the topic id
     * start), each as a search item holding the topic's JSON; the full search also lists the
     * groups whose name or description holds it (a group search lists those as its items). The
     * help search (a new question's title) also finds the other topics sharing a word of it.
     */
    private Object search(ServerRequest req, boolean withGroups) {
        long uid = uid(req);
        String key = req.param("key");
        key = key == null ? "" : key.trim().toLowerCase();
        long gid = req.longParam("groupid", 0);
        List<Topic> found = new ArrayList<Topic>();
        if (!key.isEmpty()) {
            for (Topic t : liveTopics()) {
                if (gid > 0 && (t.getGroupid() == null || t.getGroupid() != gid)) {
                    continue;
                }
                if (!withGroups && t.getTid() == req.longParam("tid", 0)) {
                    continue;
                }
                String text = (t.getTitle() + " " + text(posts.get(t.getTid()).get(0).getData())).toLowerCase();
                if (text.contains(key)) {
                    found.add(t);
                } else if (!withGroups) {
                    // help: the asking topic's title finds other topics sharing one of its words
                    for (String word : key.split("\\W+")) {
                        if (word.length() > 3 && text.contains(word)) {
                            found.add(t);
                            break;
                        }
                    }
                }
            }
        }
        sortByTime(found, true);
        List<Topic> pageList = page(found, tids(found), req.longParam("start", 0), req.intParam("count", 20));
        List<SearchItem> items = new ArrayList<SearchItem>();
        for (Topic t : pageList) {
            SearchItem item = new SearchItem();
            item.setType(0);
            item.setData(gson.toJson(t));
            items.add(item);
        }
        ForumSearchItemListRes res = new ForumSearchItemListRes();
        res.setList(items);
        res.setTopicUserList(usersOf(pageList, null));
        if (withGroups) {
            List<ForumGroup> groupList = new ArrayList<ForumGroup>();
            List<Long> gids = new ArrayList<Long>();
            if (!key.isEmpty()) {
                for (ForumGroup g : groups.values()) {
                    String text = (g.getName() + " " + g.getDesc()).toLowerCase();
                    if (text.contains(key)) {
                        groupList.add(groupFor(g, uid));
                        gids.add(g.getGroupid());
                    }
                }
            }
            if (req.intParam("type", 1) == 2) {
                // a group search (IForum.FORUM_SEARCH_TYPE_GROUP): the items are the groups
                items.clear();
                for (ForumGroup g : page(groupList, gids, req.longParam("start", 0), req.intParam("count", 20))) {
                    SearchItem item = new SearchItem();
                    item.setType(2);
                    item.setData(gson.toJson(g));
                    items.add(item);
                }
            }
            if (req.longParam("start", 0) <= 0) {
                res.setGroupList(groupList);
            }
        }
        return res;
    }

    // ------------------------------------------------------------------------------------------
    // reports and moderators' tools
    // ------------------------------------------------------------------------------------------

    private Object report(ServerRequest req) {
        String type = req.param("type");
        long id = req.longParam("id", 0);
        if ("topic".equals(type)) {
            if (!topics.containsKey(id)) {
                return AppServer.error(ERR_TOPIC_NOT_EXISTED, "topic not found");
            }
            reportedTopics.add(id);
        } else {
            if (findPost(id) == null) {
                return AppServer.error(ERR_POST_NOT_EXISTED, "post not found");
            }
            reportedPosts.add(id);
        }
        return ok();
    }

    /** Reported topics and posts, of one group when groupid is given. */
    private Object reportNum(ServerRequest req) {
        long gid = req.longParam("groupid", 0);
        int topicNum = 0;
        int postNum = 0;
        for (Long tid : reportedTopics) {
            Topic t = topics.get(tid);
            if (gid <= 0 || (t != null && t.getGroupid() != null && t.getGroupid() == gid)) {
                topicNum++;
            }
        }
        for (Long pid : reportedPosts) {
            Post p = findPost(pid);
            Topic t = p == null ? null : topics.get(p.getTid());
            if (gid <= 0 || (t != null && t.getGroupid() != null && t.getGroupid() == gid)) {
                postNum++;
            }
        }
        ForumReportNumRes res = new ForumReportNumRes();
        res.setTopicNum(topicNum);
        res.setPostNum(postNum);
        return res;
    }

    /** Reported posts still live, paged after the post id start. */
    private Object reportedPostList(ServerRequest req) {
        List<Post> list = new ArrayList<Post>();
        List<Long> ids = new ArrayList<Long>();
        for (Long pid : reportedPosts) {
            Post p = findPost(pid);
            if (p != null && count(p.getStatus()) == 0) {
                list.add(p);
                ids.add(pid);
            }
        }
        List<Post> pageList = page(list, ids, req.longParam("start", 0), req.intParam("count", 20));
        PostListRes res = new PostListRes();
        res.setCount((long) list.size());
        res.setList(pageList);
        res.setUserList(usersOf(null, pageList));
        return res;
    }

    private Object ignore(Set<Long> reported, long id) {
        reported.remove(id);
        return ok();
    }

    private Object setSelected(ServerRequest req, boolean selected) {
        Topic t = topics.get(req.longParam("tid", 0));
        if (t == null) {
            return AppServer.error(ERR_TOPIC_NOT_EXISTED, "topic not found");
        }
        t.setSelected(selected);
        return ok();
    }

    private Object setTop(ServerRequest req, boolean top) {
        Topic t = topics.get(req.longParam("tid", 0));
        if (t == null) {
            return AppServer.error(ERR_TOPIC_NOT_EXISTED, "topic not found");
        }
        t.setTop(top);
        return ok();
    }

    /** A recommended topic is shown among the selected ones. */
    private Object recommend(ServerRequest req) {
        return setSelected(req, true);
    }

    /** A blacklisted user may no longer post or reply. */
    private Object blacklist(ServerRequest req, boolean add) {
        long uid = req.longParam("uid", 0);
        if (add) {
            blacklist.add(uid);
            // cleanAll also takes down every topic of the user.
            if (req.boolParam("cleanAll")) {
                for (Topic t : liveTopics()) {
                    if (t.getUid() != null && t.getUid() == uid) {
                        t.setStatus(4);
                    }
                }
            }
        } else {
            blacklist.remove(uid);
        }
        return ok();
    }

    /** The user may no longer post or reply. */
    private Object silence(ServerRequest req) {
        silenced.add(req.longParam("uid", 0));
        return ok();
    }
}
