// Part of the server stand-in (see AppServer): the library (treasury) paths — categories and tags,
// the articles, recipes and albums of a category, one item by id, an album's audios, likes
// (favourites) and the liked lists, comments and the notices of replies to them, search and hot
// keys. The catalogue is operator content from data/library.json; likes, comments, notices and
// play/visit counts are kept in memory. News are articles too: a news item read by id and the
// favourite-news search are answered from this server's own news paths.
package com.dw.btime.shopping.server;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.library.api.Category;
import com.bravero.webser.library.api.CategoryAlbum;
import com.bravero.webser.library.api.CategoryListRes;
import com.bravero.webser.library.api.CategoryRecipe;
import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibAlbumListRes;
import com.bravero.webser.library.api.LibAlbumRes;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibArticleListRes;
import com.bravero.webser.library.api.LibArticleRes;
import com.bravero.webser.library.api.LibAudio;
import com.bravero.webser.library.api.LibAudioListRes;
import com.bravero.webser.library.api.LibBaseItem;
import com.bravero.webser.library.api.LibComment;
import com.bravero.webser.library.api.LibCommentListRes;
import com.bravero.webser.library.api.LibCommentRes;
import com.bravero.webser.library.api.LibNotificationListRes;
import com.bravero.webser.library.api.LibRecipe;
import com.bravero.webser.library.api.LibRecipeListRes;
import com.bravero.webser.library.api.LibRecipeRes;
import com.bravero.webser.library.api.LibSearchItemListRes;
import com.bravero.webser.library.api.LibSearchKey;
import com.bravero.webser.library.api.LibSearchKeyListRes;
import com.bravero.webser.library.api.TagInfo;
import com.bravero.webser.library.api.TagInfoListRes;
import com.bravero.webser.news.api.LibNewsDataListRes;
import com.bravero.webser.news.api.NewsData;
import com.bravero.webser.notification.api.Notification;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Serves the library routes of the local app server from a JSON catalogue loaded once in the
 * constructor, while likes, comments, reply notices and play counts live in in-memory maps and
 * lists that are locked with synchronized blocks. Each handler reads request parameters and walks
 * the catalogue arrays from last to first, so pages run from highest id down to lower ids. The
 * per-type builders go through fill, which works out the liked state, like count and comment count
 * at request time. Looking up an article by id and searching favourite news both fetch this same
 * server's news routes over HTTP. Media requests for a known audio id return a generated
 * one-second silent WAV.
 */
public class LibraryApi {
    /** Content types as the app sends them. */
    static final int TYPE_ARTICLE = 0;
    static final int TYPE_RECIPE = 2;
    static final int TYPE_ALBUM = 5;
    /** Search item types as the search screen reads them. */
    static final int SEARCH_ARTICLE = 0;
    static final int SEARCH_AUDIO = 1;
    static final int SEARCH_RECIPE = 2;
    /** The search's type flags (ILibrary.SEARCH_TYPE_*): which items a search asks for; none: all. */
    static final int FLAG_ARTICLE = 1;
    static final int FLAG_AUDIO = 2;
    static final int FLAG_RECIPE = 4;
    static final int FLAG_FAVNEWS = 2048;

    private final AppServer server;
    private final JsonObject data;
    private final Gson gson = GsonUtil.createGson();
    /** "type:id" of the items each user likes. */
    private final Map<Long, Set<String>> liked = new HashMap<Long, Set<String>>();
    /** Comments of every item, oldest first. */
    private final List<LibComment> comments = new ArrayList<LibComment>();
    private final Map<String, Integer> plays = new HashMap<String, Integer>();
    /** Each user's notices of replies to their comments, newest first. */
    private final Map<Long, List<Notification>> notes = new HashMap<Long, List<Notification>>();
    private long nextCommentId = 1;

    public LibraryApi(AppServer server) {
        this.server = server;
        JsonElement d = server.loadData("library");
        this.data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();

        server.register("/lib/catagery/items/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return categories(req); }
        });
        server.register("/lib/tag/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return tags(); }
        });
        server.register("/lib/articles/get/by/catagery", new AppServer.Route() {
            public Object handle(ServerRequest req) { return articlesByCategory(req); }
        });
        server.register("/lib/recipes/get/by/catagery", new AppServer.Route() {
            public Object handle(ServerRequest req) { return recipesByCategory(req); }
        });
        AppServer.Route albums = new AppServer.Route() {
            public Object handle(ServerRequest req) { return albumsByCategory(req); }
        };
        server.register("/lib/albums/get/by/catagery", albums);
        server.register("/lib/recommend/albums/get/by/catagery", albums);
        server.register("/lib/album/get", albums);
        server.register("/lib/article/get/by/id", new AppServer.Route() {
            public Object handle(ServerRequest req) { return articleById(req); }
        });
        server.register("/lib/recipe/get/by/id", new AppServer.Route() {
            public Object handle(ServerRequest req) { return recipeById(req); }
        });
        server.register("/lib/album/get/by/id", new AppServer.Route() {
            public Object handle(ServerRequest req) { return albumById(req); }
        });
        server.register("/lib/audio/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return audios(req); }
        });
        server.register("/lib/item/like", new AppServer.Route() {
            public Object handle(ServerRequest req) { return like(req, true); }
        });
        server.register("/lib/item/unlike", new AppServer.Route() {
            public Object handle(ServerRequest req) { return like(req, false); }
        });
        server.register("/lib/liked/article/item/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return likedArticles(req); }
        });
        server.register("/lib/liked/recipe/item/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return likedRecipes(req); }
        });
        server.register("/lib/liked/album/item/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return likedAlbums(req); }
        });
        AppServer.Route count = new AppServer.Route() {
            public Object handle(ServerRequest req) { return countPlay(req); }
        };
        server.register("/lib/item/play", count);
        server.register("/lib/item/visited", count);
        server.register("/lib/item/comment/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return commentList(req); }
        });
        server.register("/lib/item/comment/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return addComment(req); }
        });
        server.register("/lib/item/comment/del", new AppServer.Route() {
            public Object handle(ServerRequest req) { return deleteComment(req); }
        });
        server.register("/lib/item/comment/report", new AppServer.Route() {
            public Object handle(ServerRequest req) { return reportComment(req); }
        });
        server.register("/lib/notification/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return notifications(req); }
        });
        server.register("/lib/items/search", new AppServer.Route() {
            public Object handle(ServerRequest req) { return search(req); }
        });
        server.register("/lib/search/hot/keys", new AppServer.Route() {
            public Object handle(ServerRequest req) { return hotKeys(); }
        });
        server.registerPrefix("/lib/media/", new AppServer.Route() {
            public Object handle(ServerRequest req) { return media(req); }
        });
    }

    /** A path of this server ("/lib/media/...") becomes a full address the app can fetch. */
    private String address(String url) {
        return url != null && url.startsWith("/") ? server.getBaseUrl() + url : url;
    }

    /**
     * The sound of an audio, /lib/media/<audio id>.wav: a WAV file of silence one second long
     * (8 kHz, 8-bit mono), or 404 for an unknown audio.
     */
    private Object media(ServerRequest req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        int id;
        try {
            id = Integer.parseInt(dot < 0 ? name : name.substring(0, dot));
        } catch (NumberFormatException e) {
            return null;
        }
        boolean known = false;
        for (JsonElement album : array("albums")) {
            for (LibAudio audio : audiosOf(album.getAsJsonObject(), 0)) {
                if (audio.getId() != null && audio.getId() == id) known = true;
            }
        }
        if (!known) {
            return null;
        }
        int rate = 8000;
        byte[] wav = new byte[44 + rate];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + rate).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes()).putInt(rate);
        for (int i = 44; i < wav.length; i++) {
            wav[i] = (byte) 0x80;
        }
        return new AppServer.RawReply("audio/wav", wav);
    }

    private JsonArray array(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static int num(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : 0;
    }

    private long uid(ServerRequest req) {
        ServerState.Account account = req.account();
        return account == null ? 0 : account.uid;
    }

    private boolean isLiked(long uid, int type, int id) {
        synchronized (liked) {
            Set<String> set = liked.get(uid);
            return set != null && set.contains(type + ":" + id);
        }
    }

    private int commentCount(int type, int id) {
        int n = 0;
        synchronized (comments) {
            for (LibComment c : comments) {
                if (c.getType() != null && c.getType() == type && c.getItemId() != null && c.getItemId() == id) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Fills the fields every item carries, as the user uid sees them. */
    private void fill(LibBaseItem item, JsonObject o, int type, long uid) {
        int id = num(o, "id");
        item.setId(id);
        item.setType(type);
        item.setStatus(0);
        item.setTitle(str(o, "title"));
        item.setDes(str(o, "des"));
        item.setPicture(str(o, "picture"));
        item.setSecret(str(o, "secret"));
        item.setSource(num(o, "source"));
        if (o.has("publishTime")) {
            item.setPublishTime(gson.fromJson(o.get("publishTime"), Date.class));
        }
        item.setLiked(isLiked(uid, type, id));
        item.setCommentNum(commentCount(type, id));
        int likes = 0;
        synchronized (liked) {
            for (Set<String> set : liked.values()) {
                if (set.contains(type + ":" + id)) likes++;
            }
        }
        item.setLikeNum(likes);
    }

    private LibArticle article(JsonObject o, long uid) {
        LibArticle a = new LibArticle();
        fill(a, o, TYPE_ARTICLE, uid);
        a.setUrl(str(o, "url"));
        a.setKey(str(o, "key"));
        List<Integer> cats = new ArrayList<Integer>();
        for (JsonElement e : o.has("categories") ? o.getAsJsonArray("categories") : new JsonArray()) {
            cats.add(e.getAsInt());
        }
        a.setCategories(cats);
        return a;
    }

    private LibRecipe recipe(JsonObject o, long uid) {
        LibRecipe r = new LibRecipe();
        fill(r, o, TYPE_RECIPE, uid);
        r.setUrl(str(o, "url"));
        return r;
    }

    private LibAlbum album(JsonObject o, long uid) {
        LibAlbum a = new LibAlbum();
        fill(a, o, TYPE_ALBUM, uid);
        synchronized (plays) {
            Integer n = plays.get(TYPE_ALBUM + ":" + a.getId());
            a.setPlayNum(num(o, "playNum") + (n == null ? 0 : n));
        }
        return a;
    }

    private List<LibAudio> audiosOf(JsonObject album, long uid) {
        List<LibAudio> list = new ArrayList<LibAudio>();
        for (JsonElement e : album.has("audios") ? album.getAsJsonArray("audios") : new JsonArray()) {
            JsonObject o = e.getAsJsonObject();
            LibAudio audio = new LibAudio();
            fill(audio, o, 1, uid);
            audio.setUrl(address(str(o, "url")));
            audio.setDuration(num(o, "duration"));
            audio.setPlayNum(num(o, "playNum"));
            audio.setAlbumId(num(album, "id"));
            audio.setAlbumName(str(album, "title"));
            audio.setPicture(str(album, "picture"));
            list.add(audio);
        }
        return list;
    }

    private JsonObject find(String arrayName, int id) {
        for (JsonElement e : array(arrayName)) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A page: newest (highest id) first, at most count, with start only ids not above it. */
    private static boolean inPage(int id, long start, int size, int count) {
        return size < count && (start <= 0 || id <= start);
    }

    /** In the category cid or in one below it. */
    private boolean inCategory(JsonObject o, int cid) {
        if (cid <= 0) {
            return true;
        }
        Set<Integer> ids = new HashSet<Integer>();
        collect(array("categories"), cid, false, ids);
        if (ids.contains(num(o, "categoryId"))) {
            return true;
        }
        if (o.has("categories")) {
            for (JsonElement e : o.getAsJsonArray("categories")) {
                if (ids.contains(e.getAsInt())) return true;
            }
        }
        return false;
    }

    /** Adds cid and the ids of the categories under it (found anywhere in the tree) to ids. */
    private static void collect(JsonArray tree, int cid, boolean under, Set<Integer> ids) {
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            boolean in = under || num(c, "id") == cid;
            if (in) {
                ids.add(num(c, "id"));
            }
            if (c.has("list")) {
                collect(c.getAsJsonArray("list"), cid, in, ids);
            }
        }
        ids.add(cid);
    }

    private Object categories(ServerRequest req) {
        int type = req.intParam("type", -1);
        List<Category> list = new ArrayList<Category>();
        for (JsonElement e : array("categories")) {
            Category c = gson.fromJson(e, Category.class);
            if (type < 0 || (c.getType() != null && c.getType() == type)) {
                list.add(c);
            }
        }
        CategoryListRes res = new CategoryListRes();
        res.setList(list);
        // The first screen of a recipe or album page: the items of each second-level category.
        List<CategoryRecipe> recipeMap = new ArrayList<CategoryRecipe>();
        List<CategoryAlbum> albumMap = new ArrayList<CategoryAlbum>();
        for (Category top : list) {
            for (Category c : top.getList() == null ? new ArrayList<Category>() : top.getList()) {
                if (type == TYPE_RECIPE) {
                    CategoryRecipe cr = new CategoryRecipe();
                    cr.setCategoryId(c.getId());
                    cr.setRecipes(new ArrayList<LibRecipe>());
                    for (JsonElement e : array("recipes")) {
                        if (inCategory(e.getAsJsonObject(), c.getId())) cr.getRecipes().add(recipe(e.getAsJsonObject(), uid(req)));
                    }
                    recipeMap.add(cr);
                } else if (type == TYPE_ALBUM) {
                    CategoryAlbum ca = new CategoryAlbum();
                    ca.setCategoryId(c.getId());
                    ca.setAlbums(new ArrayList<LibAlbum>());
                    for (JsonElement e : array("albums")) {
                        if (inCategory(e.getAsJsonObject(), c.getId())) ca.getAlbums().add(album(e.getAsJsonObject(), uid(req)));
                    }
                    albumMap.add(ca);
                }
            }
        }
        res.setRecipeMap(recipeMap);
        res.setAlbumMap(albumMap);
        return res;
    }

    private Object tags() {
        List<TagInfo> list = new ArrayList<TagInfo>();
        for (JsonElement e : array("tags")) {
            list.add(gson.fromJson(e, TagInfo.class));
        }
        TagInfoListRes res = new TagInfoListRes();
        res.setList(list);
        return res;
    }

    private Object articlesByCategory(ServerRequest req) {
        int cid = req.intParam("categoryId", 0);
        int count = req.intParam("count", 20);
        long start = req.longParam("start", 0);
        List<LibArticle> list = new ArrayList<LibArticle>();
        JsonArray all = array("articles");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (inCategory(o, cid) && inPage(num(o, "id"), start, list.size(), count)) {
                list.add(article(o, uid(req)));
            }
        }
        LibArticleListRes res = new LibArticleListRes();
        res.setList(list);
        return res;
    }

    private Object recipesByCategory(ServerRequest req) {
        int cid = req.intParam("categoryId", 0);
        int count = req.intParam("count", 20);
        long start = req.longParam("start", 0);
        List<LibRecipe> list = new ArrayList<LibRecipe>();
        JsonArray all = array("recipes");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (inCategory(o, cid) && inPage(num(o, "id"), start, list.size(), count)) {
                list.add(recipe(o, uid(req)));
            }
        }
        LibRecipeListRes res = new LibRecipeListRes();
        res.setList(list);
        return res;
    }

    private Object albumsByCategory(ServerRequest req) {
        int cid = req.intParam("categoryId", 0);
        int count = req.intParam("count", 20);
        long start = req.longParam("start", 0);
        List<LibAlbum> list = new ArrayList<LibAlbum>();
        JsonArray all = array("albums");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (inCategory(o, cid) && inPage(num(o, "id"), start, list.size(), count)) {
                list.add(album(o, uid(req)));
            }
        }
        LibAlbumListRes res = new LibAlbumListRes();
        res.setList(list);
        return res;
    }

    /** A library article, or a news item (news are articles, kept by this server's news part). */
    private Object articleById(ServerRequest req) {
        int id = req.intParam("id", -1);
        JsonObject o = find("articles", id);
        LibArticleRes res = new LibArticleRes();
        if (o != null) {
            res.setData(article(o, uid(req)));
            return res;
        }
        for (NewsData news : news("/news/get", req.param("token"))) {
            if (news.getId() != null && news.getId() == id) {
                res.setData(news);
                return res;
            }
        }
        return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such article");
    }

    private Object recipeById(ServerRequest req) {
        JsonObject o = find("recipes", req.intParam("id", -1));
        if (o == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such recipe");
        }
        LibRecipeRes res = new LibRecipeRes();
        res.setData(recipe(o, uid(req)));
        return res;
    }

    private Object albumById(ServerRequest req) {
        JsonObject o = find("albums", req.intParam("id", -1));
        if (o == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such album");
        }
        LibAlbumRes res = new LibAlbumRes();
        res.setData(album(o, uid(req)));
        res.setAudios(audiosOf(o, uid(req)));
        return res;
    }

    private Object audios(ServerRequest req) {
        JsonObject o = find("albums", req.intParam("albumId", -1));
        if (o == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such album");
        }
        LibAudioListRes res = new LibAudioListRes();
        res.setList(audiosOf(o, uid(req)));
        return res;
    }

    private boolean exists(int type, int id) {
        if (type == TYPE_ARTICLE) return find("articles", id) != null;
        if (type == TYPE_RECIPE) return find("recipes", id) != null;
        if (type == TYPE_ALBUM) return find("albums", id) != null;
        return false;
    }

    private Object like(ServerRequest req, boolean like) {
        long uid = uid(req);
        int type = req.intParam("type", -1);
        int id = req.intParam("itemId", -1);
        if (uid == 0) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "need sign in");
        }
        if (!exists(type, id)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such item");
        }
        synchronized (liked) {
            Set<String> set = liked.get(uid);
            if (set == null) {
                set = new HashSet<String>();
                liked.put(uid, set);
            }
            if (like) {
                set.add(type + ":" + id);
            } else {
                set.remove(type + ":" + id);
            }
        }
        return new CommonRes();
    }

    private Object likedArticles(ServerRequest req) {
        List<LibArticle> list = new ArrayList<LibArticle>();
        JsonArray all = array("articles");
        int count = req.intParam("count", 20);
        long start = req.longParam("start", 0);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (isLiked(uid(req), TYPE_ARTICLE, num(o, "id")) && inPage(num(o, "id"), start, list.size(), count)) {
                list.add(article(o, uid(req)));
            }
        }
        LibArticleListRes res = new LibArticleListRes();
        res.setList(list);
        return res;
    }

    private Object likedRecipes(ServerRequest req) {
        List<LibRecipe> list = new ArrayList<LibRecipe>();
        JsonArray all = array("recipes");
        int count = req.intParam("count", 20);
        long start = req.longParam("start", 0);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (isLiked(uid(req), TYPE_RECIPE, num(o, "id")) && inPage(num(o, "id"), start, list.size(), count)) {
                list.add(recipe(o, uid(req)));
            }
        }
        LibRecipeListRes res = new LibRecipeListRes();
        res.setList(list);
        return res;
    }

    private Object likedAlbums(ServerRequest req) {
        List<LibAlbum> list = new ArrayList<LibAlbum>();
        JsonArray all = array("albums");
        int count = req.intParam("count", 20);
        long start = req.longParam("start", 0);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (isLiked(uid(req), TYPE_ALBUM, num(o, "id")) && inPage(num(o, "id"), start, list.size(), count)) {
                list.add(album(o, uid(req)));
            }
        }
        LibAlbumListRes res = new LibAlbumListRes();
        res.setList(list);
        return res;
    }

    /** A play or a visit: counted per item (albums show their plays). */
    private Object countPlay(ServerRequest req) {
        String key = req.intParam("type", -1) + ":" + req.intParam("itemId", -1);
        synchronized (plays) {
            Integer n = plays.get(key);
            plays.put(key, n == null ? 1 : n + 1);
        }
        return new CommonRes();
    }

    private Object commentList(ServerRequest req) {
        int type = req.intParam("type", -1);
        int itemId = req.intParam("itemId", -1);
        int count = req.intParam("count", 20);
        long start = req.longParam("start", 0);
        List<LibComment> list = new ArrayList<LibComment>();
        synchronized (comments) {
            for (int i = comments.size() - 1; i >= 0 && list.size() < count; i--) {
                LibComment c = comments.get(i);
                if (c.getType() != null && c.getType() == type && c.getItemId() != null && c.getItemId() == itemId
                        && (start <= 0 || c.getId() <= start)) {
                    list.add(c);
                }
            }
        }
        LibCommentListRes res = new LibCommentListRes();
        res.setList(list);
        res.setUserList(authors(list));
        return res;
    }

    private Object addComment(ServerRequest req) {
        long uid = uid(req);
        if (uid == 0) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "need sign in");
        }
        LibComment c = req.body(LibComment.class);
        if (c == null || c.getType() == null || c.getItemId() == null || !exists(c.getType(), c.getItemId())) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such item");
        }
        synchronized (comments) {
            c.setId(nextCommentId++);
            c.setUid(uid);
            c.setStatus(0);
            Date now = new Date();
            c.setCreateTime(now);
            c.setUpdateTime(now);
            if (c.getReplyTo() != null) {
                for (LibComment other : comments) {
                    if (other.getId().longValue() == c.getReplyTo().longValue()) {
                        c.setReplyComment(other);
                    }
                }
            }
            comments.add(c);
            // The author of the comment replied to is told of the reply.
            LibComment to = c.getReplyComment();
            if (to != null && to.getUid() != null && to.getUid() != uid) {
                Notification n = new Notification();
                n.setId(c.getId());
                n.setUid(to.getUid());
                n.setStatus(0);
                n.setData(gson.toJson(c));
                n.setCreatetime(c.getCreateTime());
                synchronized (notes) {
                    if (!notes.containsKey(to.getUid())) {
                        notes.put(to.getUid(), new ArrayList<Notification>());
                    }
                    notes.get(to.getUid()).add(0, n);
                }
                // and it counts in their unread "library" (the Msg tab's library row)
                synchronized (server.getState()) {
                    ServerState.Account account = server.getState().accounts.get(to.getUid());
                    if (account != null) {
                        Integer unread = account.unread.get("library");
                        account.unread.put("library", unread == null ? 1 : unread + 1);
                    }
                }
            }
        }
        LibCommentRes res = new LibCommentRes();
        res.setComment(c);
        return res;
    }

    private Object deleteComment(ServerRequest req) {
        long id = req.longParam("id", -1);
        long uid = uid(req);
        synchronized (comments) {
            for (int i = 0; i < comments.size(); i++) {
                LibComment c = comments.get(i);
                if (c.getId() == id) {
                    if (c.getUid() == null || c.getUid() != uid) {
                        return AppServer.error(AppServer.RC_INVALID_PARAMETER, "not your comment");
                    }
                    comments.remove(i);
                    return new CommonRes();
                }
            }
        }
        return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such comment");
    }

    private Object reportComment(ServerRequest req) {
        long id = req.longParam("id", -1);
        synchronized (comments) {
            for (LibComment c : comments) {
                if (c.getId() == id) {
                    return new CommonRes();
                }
            }
        }
        return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such comment");
    }

    /** The users who wrote these comments (and the comments they reply to). */
    private ArrayList<UserData> authors(List<LibComment> list) {
        ArrayList<UserData> users = new ArrayList<UserData>();
        Set<Long> seen = new HashSet<Long>();
        for (LibComment c : list) {
            for (LibComment one : new LibComment[]{c, c.getReplyComment()}) {
                if (one != null && one.getUid() != null && seen.add(one.getUid())) {
                    ServerState.Account account = server.getState().accounts.get(one.getUid());
                    if (account != null && account.user != null) {
                        users.add(account.user);
                    }
                }
            }
        }
        return users;
    }

    /** The replies to the user's comments, newest first, count at most, below start when given. */
    private Object notifications(ServerRequest req) {
        long uid = uid(req);
        int count = req.intParam("count", 20);
        long start = req.longParam("start", 0);
        ArrayList<Notification> page = new ArrayList<Notification>();
        List<LibComment> replies = new ArrayList<LibComment>();
        synchronized (notes) {
            List<Notification> all = notes.get(uid);
            for (int i = 0; all != null && i < all.size() && page.size() < count; i++) {
                Notification n = all.get(i);
                if (start <= 0 || n.getId() < start) {
                    page.add(n);
                    replies.add(gson.fromJson(n.getData(), LibComment.class));
                }
            }
        }
        LibNotificationListRes res = new LibNotificationListRes();
        res.setList(page);
        res.setUserList(authors(replies));
        return res;
    }

    private static boolean matches(JsonObject o, String key) {
        for (String field : new String[]{"title", "des", "key"}) {
            String v = str(o, field);
            if (v != null && v.toLowerCase(Locale.US).contains(key)) {
                return true;
            }
        }
        return false;
    }

    private SearchItem searchItem(int type, Object bean) {
        SearchItem item = new SearchItem();
        item.setType(type);
        item.setData(gson.toJson(bean));
        return item;
    }

    /**
     * Articles, audios and recipes whose title, description or key words hold the key, of the
     * kinds the type flags ask for; the favourite-news flag asks for the user's favourite news.
     */
    private Object search(ServerRequest req) {
        String key = req.param("key");
        if (key == null || key.trim().isEmpty()) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no key");
        }
        key = key.trim().toLowerCase(Locale.US);
        int count = req.intParam("count", 20);
        int start = req.intParam("start", 0);
        long uid = uid(req);
        int type = req.intParam("type", 0);
        boolean favNews = (type & FLAG_FAVNEWS) != 0;
        List<SearchItem> all = new ArrayList<SearchItem>();
        if (favNews) {
            for (NewsData news : news("/news/favorite/get", req.param("token"))) {
                if (matches(gson.toJsonTree(news).getAsJsonObject(), key)) all.add(searchItem(SEARCH_ARTICLE, news));
            }
        }
        for (JsonElement e : array("articles")) {
            JsonObject o = e.getAsJsonObject();
            boolean wanted = !favNews && (type == 0 || (type & FLAG_ARTICLE) != 0);
            if (wanted && matches(o, key)) all.add(searchItem(SEARCH_ARTICLE, article(o, uid)));
        }
        for (JsonElement e : array("albums")) {
            for (LibAudio audio : audiosOf(e.getAsJsonObject(), uid)) {
                String title = audio.getTitle() == null ? "" : audio.getTitle().toLowerCase(Locale.US);
                boolean wanted = !favNews && (type == 0 || (type & FLAG_AUDIO) != 0);
                if (wanted && (title.contains(key) || matches(e.getAsJsonObject(), key))) all.add(searchItem(SEARCH_AUDIO, audio));
            }
        }
        for (JsonElement e : array("recipes")) {
            boolean wanted = !favNews && (type == 0 || (type & FLAG_RECIPE) != 0);
            if (wanted && matches(e.getAsJsonObject(), key)) all.add(searchItem(SEARCH_RECIPE, recipe(e.getAsJsonObject(), uid)));
        }
        // start counts the items already shown.
        List<SearchItem> page = new ArrayList<SearchItem>();
        for (int i = Math.max(0, start); i < all.size() && page.size() < count; i++) {
            page.add(all.get(i));
        }
        LibSearchItemListRes res = new LibSearchItemListRes();
        res.setList(page);
        return res;
    }

    /** The news (path "/news/get") or the user's favourites ("/news/favorite/get") as this server's news part lists them. */
    private List<NewsData> news(String path, String token) {
        try {
            java.net.URL url = new java.net.URL(server.getBaseUrl() + path + "?count=1000&token="
                    + java.net.URLEncoder.encode(token == null ? "" : token, "UTF-8"));
            java.io.InputStream in = url.openStream();
            try {
                LibNewsDataListRes res = gson.fromJson(new java.io.InputStreamReader(in, "UTF-8"), LibNewsDataListRes.class);
                if (res != null && res.getList() != null && res.getRc() == 0) {
                    return res.getList();
                }
            } finally {
                in.close();
            }
        } catch (java.io.IOException e) {
            // no news part: no favourite news
        }
        return new ArrayList<NewsData>();
    }

    private Object hotKeys() {
        List<LibSearchKey> list = new ArrayList<LibSearchKey>();
        for (JsonElement e : array("hotKeys")) {
            LibSearchKey k = new LibSearchKey();
            k.setKey(e.getAsString());
            list.add(k);
        }
        LibSearchKeyListRes res = new LibSearchKeyListRes();
        res.setList(list);
        return res;
    }
}
