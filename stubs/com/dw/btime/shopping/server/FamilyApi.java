// Part of the server stand-in (see AppServer): the paths of the baby and family screens — create a
// baby, update it, its born record, its relatives (list, add, edit, remove, join by invitation
// code), the invitation code reset, relative suggestions, the invite message templates, the
// baby merge start and the one-post file upload of the avatar and cover. Babies live in
// ServerState.babies and each account's babyIds; the relatives of each baby are kept here. The
// invite templates (operator content) come from data/family.json.
package com.dw.btime.shopping.server;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BabyDataRes;
import com.bravero.webser.baby.api.BabyMegerRes;
import com.bravero.webser.baby.api.BindRelativeRes;
import com.bravero.webser.baby.api.IBaby;
import com.bravero.webser.baby.api.InviteTempRes;
import com.bravero.webser.baby.api.NewBabyRes;
import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.baby.api.RelativeListRes;
import com.bravero.webser.baby.api.RelativeRecommend;
import com.bravero.webser.baby.api.RelativeRecommendListRes;
import com.bravero.webser.baby.api.RelativeRes;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.file.api.FileDataRes;
import com.bravero.webser.user.api.UserData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FamilyApi {

    private final AppServer server;
    private final ServerState state;
    private final Gson gson;
    private final JsonObject data;
    /** The relatives of each baby, by bid. */
    private final Map<Long, List<Relative>> relatives = new HashMap<Long, List<Relative>>();
    /** Suggestions a user cleared, as "bid:uid". */
    private final Set<String> cleared = new HashSet<String>();

    public FamilyApi(AppServer server) {
        this.server = server;
        this.state = server.getState();
        this.gson = server.getGson();
        JsonElement d = server.loadData("family");
        this.data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();

        server.register("/baby/new", new AppServer.Route() {
            public Object handle(ServerRequest req) { return newBaby(req); }
        });
        server.register("/baby/info/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return babyInfo(req); }
        });
        server.register("/baby/info/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return updateBaby(req, null); }
        });
        server.register("/baby/born", new AppServer.Route() {
            public Object handle(ServerRequest req) { return updateBaby(req, IBaby.BABY_TYPE_BORNED); }
        });
        server.register("/baby/pregnant", new AppServer.Route() {
            public Object handle(ServerRequest req) { return updateBaby(req, IBaby.BABY_TYPE_PREGNANT); }
        });
        server.register("/baby/relative/list/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return relativeList(req); }
        });
        server.register("/baby/relative/info/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return updateRelative(req); }
        });
        server.register("/baby/relative/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return addRelative(req); }
        });
        server.register("/baby/relative/add/current_user", new AppServer.Route() {
            public Object handle(ServerRequest req) { return join(req); }
        });
        server.register("/baby/relative/remove", new AppServer.Route() {
            public Object handle(ServerRequest req) { return removeRelative(req); }
        });
        server.register("/baby/relative/visited", new AppServer.Route() {
            public Object handle(ServerRequest req) { return visited(req); }
        });
        server.register("/baby/invitation/code/reset", new AppServer.Route() {
            public Object handle(ServerRequest req) { return resetCode(req); }
        });
        server.register("/baby/invitecode/send", new AppServer.Route() {
            public Object handle(ServerRequest req) { return inviteSend(req); }
        });
        server.register("/baby/relative/recommend/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return recommends(req); }
        });
        server.register("/baby/relative/recommend/clean", new AppServer.Route() {
            public Object handle(ServerRequest req) { return cleanRecommends(req); }
        });
        server.register("/commons/baby/invite/temp/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return inviteTemp(req); }
        });
        server.register("/baby/meger/start", new AppServer.Route() {
            public Object handle(ServerRequest req) { return mergeStart(req); }
        });
        server.register("/file/upload", new AppServer.Route() {
            public Object handle(ServerRequest req) { return uploadOnePost(req); }
        });
    }

    /**
     * A file posted whole (the "file" part), as the baby avatar and cover uploads send it: kept
     * like the block uploads of FileApi and served back under /files/.
     */
    private Object uploadOnePost(ServerRequest req) {
        byte[] content = req.part("file");
        if (content == null || content.length == 0) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no file");
        }
        ServerState.StoredFile f = new ServerState.StoredFile();
        f.fid = state.newId();
        f.secret = state.randomHex(16);
        f.owner = req.account() != null ? req.account().uid : 0;
        f.size = content.length;
        f.data = content;
        f.farm = req.params.containsKey("farm") ? req.intParam("farm", 1) : 1;
        f.contentType = (content[0] & 0xff) == 0xff ? "image/jpeg" : (content[0] & 0xff) == 0x89 ? "image/png" : "application/octet-stream";
        f.uploadTime = System.currentTimeMillis();
        synchronized (state) {
            state.files.put(f.fid, f);
        }
        FileData d = new FileData();
        d.setFid(f.fid);
        d.setSecret(f.secret);
        d.setOwner(f.owner);
        d.setFarm(f.farm);
        d.setSize(f.size);
        d.setStatus(0);
        d.setUploadTime(new Date(f.uploadTime));
        FileDataRes res = new FileDataRes();
        res.setFileData(d);
        return res;
    }

    private static CommonRes needLogin() {
        return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
    }

    private static CommonRes noBaby() {
        return AppServer.error(IBaby.ERR_BABY_NOT_EXISTED, "no such baby");
    }

    /** A parameter the app URI-encoded before the request encoded it again. */
    private static String decoded(String s) {
        if (s == null || s.indexOf('%') < 0) {
            return s;
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private List<Relative> relativesOf(long bid) {
        List<Relative> list = relatives.get(bid);
        if (list == null) {
            list = new ArrayList<Relative>();
            relatives.put(bid, list);
        }
        return list;
    }

    private Relative relativeOf(long bid, long uid) {
        for (Relative r : relativesOf(bid)) {
            if (r.getUID() != null && r.getUID() == uid) {
                return r;
            }
        }
        return null;
    }

    /** The right the account has on the baby, or -1 when it is not one of its relatives. */
    private int rightOf(ServerState.Account account, long bid) {
        Relative r = relativeOf(bid, account.uid);
        if (r == null) {
            return -1;
        }
        return r.getRight() != null ? r.getRight() : IBaby.RELATIVE_RIGHT_WRITE;
    }

    /**
     * A copy of the baby as the account sees it: its own relationship and right (what
     * /baby/list/get should answer each relative with).
     */
    BabyData viewOf(BabyData baby, ServerState.Account account) {
        BabyData copy = gson.fromJson(gson.toJson(baby), BabyData.class);
        Relative r = relativeOf(baby.getBID(), account.uid);
        if (r != null) {
            copy.setRelationship(r.getRelationship());
            copy.setRight(r.getRight());
            copy.setGuardian(r.isGuardian());
        }
        copy.setRelativesNum(relativesOf(baby.getBID()).size());
        return copy;
    }

    private Relative newRelative(long bid, ServerState.Account account, int relationship, String title, int right) {
        Relative r = new Relative();
        r.setID(state.newId());
        r.setBID(bid);
        r.setUID(account.uid);
        r.setRelationship(relationship);
        r.setTitle(title);
        r.setRight(right);
        r.setGuardian(right == IBaby.RELATIVE_RIGHT_ALL);
        r.setCreateTime(new Date());
        r.setVisitNum(0);
        if (account.user != null) {
            r.setAvatar(account.user.getAvatar());
        }
        return r;
    }

    /** Creates the baby with the caller as its creator and guardian; "title" is what it calls them. */
    private Object newBaby(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        BabyData baby = req.body(BabyData.class);
        if (baby == null || baby.getNickName() == null || baby.getNickName().trim().length() == 0) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "the baby needs a name");
        }
        String title = decoded(req.param("title"));
        synchronized (state) {
            long bid = state.newId();
            baby.setBID(bid);
            baby.setSecret(state.randomHex(6));
            baby.setCreator(account.uid);
            baby.setRegTime(new Date());
            baby.setActiNum(0);
            // The kept baby carries the creator's view, which /baby/list/get answers with.
            baby.setRight(IBaby.RELATIVE_RIGHT_ALL);
            baby.setGuardian(true);
            if (baby.getBabyType() == null) {
                baby.setBabyType(baby.getBirthday() != null && baby.getBirthday().after(new Date())
                        ? IBaby.BABY_TYPE_PREGNANT : IBaby.BABY_TYPE_NORMAL);
            }
            int relationship = baby.getRelationship() != null ? baby.getRelationship() : IBaby.RELATIONSHIP_CODE_OTHER;
            Relative me = newRelative(bid, account, relationship, title, IBaby.RELATIVE_RIGHT_ALL);
            relativesOf(bid).add(me);
            state.babies.put(bid, baby);
            account.babyIds.add(bid);
            NewBabyRes res = new NewBabyRes();
            res.setBID(bid);
            res.setBabyData(viewOf(baby, account));
            res.setRelative(me);
            return res;
        }
    }

    private Object babyInfo(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        synchronized (state) {
            BabyData baby = state.babies.get(req.longParam("bid", 0));
            if (baby == null || rightOf(account, baby.getBID()) < 0) {
                return noBaby();
            }
            BabyDataRes res = new BabyDataRes();
            res.setBabyData(viewOf(baby, account));
            return res;
        }
    }

    /**
     * Stores the posted baby's own fields (name, birthday, gender, blood, avatar, cover, ...) over
     * the kept one. Only its guardians may; type, when given, becomes the baby's type.
     */
    private Object updateBaby(ServerRequest req, Integer type) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        BabyData posted = req.body(BabyData.class);
        if (posted == null || posted.getBID() == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no baby");
        }
        synchronized (state) {
            BabyData baby = state.babies.get(posted.getBID());
            if (baby == null || rightOf(account, baby.getBID()) < 0) {
                return noBaby();
            }
            if (rightOf(account, baby.getBID()) != IBaby.RELATIVE_RIGHT_ALL) {
                return AppServer.error(IBaby.ERR_RELATIONSHIP_NOT_EXISTED, "only a guardian may change the baby");
            }
            if (posted.getNickName() != null && posted.getNickName().trim().length() > 0) {
                baby.setNickName(posted.getNickName().trim());
            }
            if (posted.getBirthday() != null) {
                baby.setBirthday(posted.getBirthday());
            }
            if (posted.getEdcTime() != null) {
                baby.setEdcTime(posted.getEdcTime());
            }
            if (posted.getGender() != null) {
                baby.setGender(posted.getGender());
            }
            if (posted.getBlood() != null) {
                baby.setBlood(posted.getBlood());
            }
            if (posted.getAvatar() != null) {
                baby.setAvatar(posted.getAvatar());
            }
            if (posted.getCover() != null) {
                baby.setCover(posted.getCover());
            }
            if (posted.getHeight() != null) {
                baby.setHeight(posted.getHeight());
            }
            if (posted.getWeight() != null) {
                baby.setWeight(posted.getWeight());
            }
            if (type != null) {
                baby.setBabyType(type);
            }
            BabyDataRes res = new BabyDataRes();
            res.setBabyData(viewOf(baby, account));
            return res;
        }
    }

    private Object relativeList(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        long bid = req.longParam("bid", 0);
        synchronized (state) {
            if (!state.babies.containsKey(bid) || rightOf(account, bid) < 0) {
                return noBaby();
            }
            RelativeListRes res = new RelativeListRes();
            res.setList(new ArrayList<Relative>(relativesOf(bid)));
            return res;
        }
    }

    /**
     * A guardian may change any relative of the baby; anyone may change their own entry except
     * its right. A relative without an id and with the caller's uid is the caller joining.
     */
    private Object updateRelative(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        Relative posted = req.body(Relative.class);
        if (posted == null || posted.getBID() == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no relative");
        }
        synchronized (state) {
            long bid = posted.getBID();
            int myRight = rightOf(account, bid);
            if (!state.babies.containsKey(bid) || myRight < 0) {
                return noBaby();
            }
            long uid = posted.getUID() != null ? posted.getUID() : account.uid;
            Relative kept = relativeOf(bid, uid);
            if (kept == null) {
                return AppServer.error(IBaby.ERR_RELATIONSHIP_NOT_EXISTED, "no such relative");
            }
            boolean self = uid == account.uid;
            if (!self && myRight != IBaby.RELATIVE_RIGHT_ALL) {
                return AppServer.error(IBaby.ERR_RELATIONSHIP_NOT_EXISTED, "only a guardian may change others");
            }
            if (posted.getRelationship() != null) {
                kept.setRelationship(posted.getRelationship());
            }
            kept.setRsName(posted.getRsName());
            if (posted.getTitle() != null) {
                kept.setTitle(posted.getTitle());
            }
            if (posted.getRight() != null && myRight == IBaby.RELATIVE_RIGHT_ALL && !self) {
                kept.setRight(posted.getRight());
                kept.setGuardian(posted.getRight() == IBaby.RELATIVE_RIGHT_ALL);
            }
            RelativeRes res = new RelativeRes();
            res.setRelative(kept);
            return res;
        }
    }

    /** A guardian adds a user (a suggestion) to the baby's family. */
    private Object addRelative(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        long bid = req.longParam("bid", 0);
        Relative posted = req.body(Relative.class);
        if (posted == null || posted.getUID() == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no relative");
        }
        synchronized (state) {
            if (!state.babies.containsKey(bid) || rightOf(account, bid) < 0) {
                return noBaby();
            }
            if (rightOf(account, bid) != IBaby.RELATIVE_RIGHT_ALL) {
                return AppServer.error(IBaby.ERR_RELATIONSHIP_NOT_EXISTED, "only a guardian may add relatives");
            }
            ServerState.Account other = state.accounts.get(posted.getUID());
            if (other == null) {
                return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such user");
            }
            if (relativeOf(bid, other.uid) != null) {
                return AppServer.error(IBaby.ERR_RELATIONSHIP_EXISTED, "already a relative");
            }
            int relationship = posted.getRelationship() != null ? posted.getRelationship() : IBaby.RELATIONSHIP_CODE_OTHER;
            int right = posted.getRight() != null ? posted.getRight() : IBaby.RELATIVE_RIGHT_WRITE;
            Relative r = newRelative(bid, other, relationship, posted.getTitle(), right);
            r.setRsName(posted.getRsName());
            r.setInviter(account.uid);
            relativesOf(bid).add(r);
            if (!other.babyIds.contains(bid)) {
                other.babyIds.add(bid);
            }
            RelativeRes res = new RelativeRes();
            res.setRelative(r);
            return res;
        }
    }

    /**
     * Joins the caller to the baby whose invitation code is given: the baby's id followed by its
     * secret, optionally after an "A" (as dad) or "M" (as mom). Several codes may come joined by
     * commas; the first that fits wins.
     */
    private Object join(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        String codes = decoded(req.param("inviteCode"));
        if (codes == null || codes.trim().length() == 0) {
            return AppServer.error(IBaby.ERR_INVITATION_INVALID, "no invitation code");
        }
        synchronized (state) {
            for (String code : codes.split(",")) {
                code = code.trim();
                int relationship = IBaby.RELATIONSHIP_CODE_OTHER;
                if (code.startsWith("A") || code.startsWith("a")) {
                    relationship = IBaby.RELATIONSHIP_CODE_BABA;
                    code = code.substring(1);
                } else if (code.startsWith("M") || code.startsWith("m")) {
                    relationship = IBaby.RELATIONSHIP_CODE_MAMA;
                    code = code.substring(1);
                }
                for (BabyData baby : state.babies.values()) {
                    if (!code.equalsIgnoreCase(baby.getBID() + baby.getSecret())) {
                        continue;
                    }
                    if (relativeOf(baby.getBID(), account.uid) != null) {
                        return AppServer.error(IBaby.ERR_RELATIONSHIP_EXISTED, "already a relative");
                    }
                    Relative r = newRelative(baby.getBID(), account, relationship, null,
                            relationship == IBaby.RELATIONSHIP_CODE_OTHER ? IBaby.RELATIVE_RIGHT_WRITE : IBaby.RELATIVE_RIGHT_ALL);
                    r.setInviter(baby.getCreator());
                    relativesOf(baby.getBID()).add(r);
                    account.babyIds.add(baby.getBID());
                    BindRelativeRes res = new BindRelativeRes();
                    res.setBabyData(viewOf(baby, account));
                    res.setRelative(r);
                    return res;
                }
            }
        }
        return AppServer.error(IBaby.ERR_SECRET_INVALID, "invalid invitation code");
    }

    /**
     * Removes a relative (by "id", or by "uid", the caller leaving when it is their own). A
     * guardian may remove others; secretReset=true also gives the baby a new invitation code.
     */
    private Object removeRelative(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        long bid = req.longParam("bid", 0);
        synchronized (state) {
            BabyData baby = state.babies.get(bid);
            if (baby == null || rightOf(account, bid) < 0) {
                return noBaby();
            }
            Relative target = null;
            long id = req.longParam("id", 0);
            long uid = req.longParam("uid", 0);
            for (Relative r : relativesOf(bid)) {
                if ((id != 0 && r.getID() != null && r.getID() == id)
                        || (id == 0 && r.getUID() != null && r.getUID() == uid)) {
                    target = r;
                }
            }
            if (target == null) {
                return AppServer.error(IBaby.ERR_RELATIONSHIP_NOT_EXISTED, "no such relative");
            }
            boolean self = target.getUID() != null && target.getUID() == account.uid;
            if (!self && rightOf(account, bid) != IBaby.RELATIVE_RIGHT_ALL) {
                return AppServer.error(IBaby.ERR_RELATIONSHIP_NOT_EXISTED, "only a guardian may remove others");
            }
            relativesOf(bid).remove(target);
            ServerState.Account gone = target.getUID() != null ? state.accounts.get(target.getUID()) : null;
            if (gone != null) {
                gone.babyIds.remove(Long.valueOf(bid));
            }
            if (req.boolParam("secretReset")) {
                baby.setSecret(state.randomHex(6));
            }
            BabyDataRes res = new BabyDataRes();
            res.setBabyData(viewOf(baby, account));
            return res;
        }
    }

    private Object visited(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        synchronized (state) {
            Relative me = relativeOf(req.longParam("bid", 0), account.uid);
            if (me == null) {
                return noBaby();
            }
            me.setVisitNum((me.getVisitNum() != null ? me.getVisitNum() : 0) + 1);
            me.setVisitTime(new Date());
        }
        return new CommonRes();
    }

    /** A guardian gives the baby a new secret, so the old invitation code stops working. */
    private Object resetCode(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        long bid = req.longParam("bid", 0);
        synchronized (state) {
            BabyData baby = state.babies.get(bid);
            if (baby == null || rightOf(account, bid) < 0) {
                return noBaby();
            }
            if (rightOf(account, bid) != IBaby.RELATIVE_RIGHT_ALL) {
                return AppServer.error(IBaby.ERR_RELATIONSHIP_NOT_EXISTED, "only a guardian may reset the code");
            }
            baby.setSecret(state.randomHex(6));
            BabyDataRes res = new BabyDataRes();
            res.setBabyData(viewOf(baby, account));
            return res;
        }
    }

    /** The app reports a code it sent (SMS, QQ or WeChat); only checked against the caller's babies. */
    private Object inviteSend(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        synchronized (state) {
            if (rightOf(account, req.longParam("bid", 0)) < 0) {
                return noBaby();
            }
        }
        return new CommonRes();
    }

    /**
     * Suggested relatives of a baby: users who share another baby with one of its relatives and
     * are not in its family yet, unless the caller cleared the suggestions. Paged by start/count.
     */
    private Object recommends(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        long bid = req.longParam("bid", 0);
        int start = req.intParam("start", 0);
        int count = req.intParam("count", 20);
        synchronized (state) {
            if (!state.babies.containsKey(bid) || rightOf(account, bid) < 0) {
                return noBaby();
            }
            List<RelativeRecommend> all = new ArrayList<RelativeRecommend>();
            ArrayList<UserData> users = new ArrayList<UserData>();
            Set<Long> seen = new HashSet<Long>();
            for (Relative mine : relativesOf(bid)) {
                ServerState.Account rel = state.accounts.get(mine.getUID());
                if (rel == null) {
                    continue;
                }
                for (Long other : rel.babyIds) {
                    if (other == bid) {
                        continue;
                    }
                    for (Relative r : relativesOf(other)) {
                        long uid = r.getUID() != null ? r.getUID() : 0;
                        if (relativeOf(bid, uid) != null || seen.contains(uid)
                                || cleared.contains(bid + ":" + uid) || !state.accounts.containsKey(uid)) {
                            continue;
                        }
                        seen.add(uid);
                        UserData u = state.accounts.get(uid).user;
                        RelativeRecommend rec = new RelativeRecommend();
                        rec.setBid(bid);
                        rec.setRecUid(uid);
                        rec.setRecNickName(u != null ? u.getScreenName() : null);
                        rec.setType(IBaby.RELATIVE_RECOMMEND_TYPE_BY_BABY);
                        rec.setData(gson.toJson(r));
                        rec.setStatus(0);
                        rec.setAddTime(r.getCreateTime());
                        all.add(rec);
                        if (u != null) {
                            UserData copy = gson.fromJson(gson.toJson(u), UserData.class);
                            copy.setPwd(null);
                            users.add(copy);
                        }
                    }
                }
            }
            RelativeRecommendListRes res = new RelativeRecommendListRes();
            ArrayList<RelativeRecommend> page = new ArrayList<RelativeRecommend>();
            for (int i = Math.max(start, 0); i < all.size() && page.size() < count; i++) {
                page.add(all.get(i));
            }
            res.setList(page);
            res.setUserList(users);
            return res;
        }
    }

    private Object cleanRecommends(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        long bid = req.longParam("bid", 0);
        synchronized (state) {
            if (rightOf(account, bid) < 0) {
                return noBaby();
            }
            RelativeRecommendListRes current = (RelativeRecommendListRes) recommends(req);
            for (RelativeRecommend r : current.getList()) {
                cleared.add(bid + ":" + r.getRecUid());
            }
        }
        return new CommonRes();
    }

    /**
     * The invite message templates of data's "inviteTemp" (with the app's [babyname] and
     * [babyinvitecode] marks), and the baby's own invite texts: data's "babyContent" entries
     * (JSON of title, description, webpageUrl) with {baby} and {code} filled in.
     */
    private Object inviteTemp(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        InviteTempRes res = data.has("inviteTemp")
                ? gson.fromJson(data.get("inviteTemp"), InviteTempRes.class) : new InviteTempRes();
        JsonObject content = data.has("babyContent") ? data.getAsJsonObject("babyContent") : new JsonObject();
        synchronized (state) {
            BabyData baby = state.babies.get(req.longParam("bid", 0));
            if (baby != null && rightOf(account, baby.getBID()) >= 0) {
                res.setMmsBabyContent(fill(content.get("mms"), baby));
                res.setWeixinBabyContent(fill(content.get("weixin"), baby));
                res.setQqBabyContent(fill(content.get("qq"), baby));
            }
        }
        return res;
    }

    private String fill(JsonElement template, BabyData baby) {
        if (template == null || !template.isJsonObject()) {
            return null;
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : template.getAsJsonObject().entrySet()) {
            out.addProperty(e.getKey(), e.getValue().getAsString()
                    .replace("{baby}", baby.getNickName() != null ? baby.getNickName() : "")
                    .replace("{code}", baby.getBID() + baby.getSecret()));
        }
        return gson.toJson(out);
    }

    /**
     * Merges baby "from" into "to" (both the caller's): the relatives of "from" join "to", "from"
     * is gone, and the task is recorded as done for /baby/meger/check.
     */
    private Object mergeStart(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return needLogin();
        }
        long from = req.longParam("from", 0);
        long to = req.longParam("to", 0);
        synchronized (state) {
            if (from == to || rightOf(account, from) != IBaby.RELATIVE_RIGHT_ALL
                    || rightOf(account, to) != IBaby.RELATIVE_RIGHT_ALL) {
                return noBaby();
            }
            for (Relative r : relativesOf(from)) {
                ServerState.Account a = r.getUID() != null ? state.accounts.get(r.getUID()) : null;
                if (a != null) {
                    a.babyIds.remove(Long.valueOf(from));
                    if (relativeOf(to, a.uid) == null) {
                        r.setBID(to);
                        relativesOf(to).add(r);
                        a.babyIds.add(to);
                    }
                }
            }
            relatives.remove(from);
            state.babies.remove(from);
            state.merges.put(from + ">" + to, IBaby.MERGE_BABY_STATUS_DONE);
            BabyMegerRes res = new BabyMegerRes();
            res.setStatus(IBaby.MERGE_BABY_STATUS_DONE);
            return res;
        }
    }
}
