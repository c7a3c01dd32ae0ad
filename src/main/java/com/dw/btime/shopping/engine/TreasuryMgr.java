/*
 * Keeps the client side of the library content (categories, articles, recipes, albums, audios,
 * comments and comment notifications) by putting in-memory lists and maps in front of the DAO
 * singletons and issuing calls through the inherited mRPCClient. Each request hands its response
 * to a listener built with this manager; those listeners and the TreasuryLoadThread started by the
 * constructor reach the private caches through the static accessors. Reads fill caches lazily from
 * the database, clearCahce empties them so the next read re-queries, and deleteAll also wipes the
 * content tables. MusicDownloadMgr reports downloads through the OnDownloadListener methods, which
 * post notifier runnables to uiHandler.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.library.api.Category;
import com.bravero.webser.library.api.CategoryBanner;
import com.bravero.webser.library.api.CategoryListRes;
import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibAlbumListRes;
import com.bravero.webser.library.api.LibAlbumRes;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibArticleListRes;
import com.bravero.webser.library.api.LibAudio;
import com.bravero.webser.library.api.LibAudioListRes;
import com.bravero.webser.library.api.LibBaseItem;
import com.bravero.webser.library.api.LibBaseItemData;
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
import com.bravero.webser.notification.api.Notification;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.dao.TreasuryAlbumDownDao;
import com.dw.btime.shopping.engine.dao.TreasuryArtCommMsgDao;
import com.dw.btime.shopping.engine.dao.TreasuryArtCommMsgUserDao;
import com.dw.btime.shopping.engine.dao.TreasuryAudioDao;
import com.dw.btime.shopping.engine.dao.TreasuryBannerDao;
import com.dw.btime.shopping.engine.dao.TreasuryCategoryDao;
import com.dw.btime.shopping.engine.dao.TreasuryDao;
import com.dw.btime.shopping.engine.dao.TreasuryDao.LibObject;
import com.dw.btime.shopping.engine.dao.TreasuryMusicDownDao;
import com.dw.btime.shopping.engine.dao.TreasuryTagDao;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.TreasuryLoadThread;
import unnamed.SearchResultListener;
import unnamed.SearchHotKeysListener;
import unnamed.TreasuryNullListener;
import unnamed.TreasuryNoOpListener;
import unnamed.CommentAddCountListener;
import unnamed.CommentDeleteCountListener;
import unnamed.CommentListListener;
import unnamed.TreasuryIdleListener;
import unnamed.TreasuryNotificationListener;
import unnamed.TreasuryCommentIdListener;
import unnamed.TreasuryTagListener;
import unnamed.TreasuryCommentUsersListener;
import unnamed.TreasuryCommentUsersPageListener;
import unnamed.TreasuryCommentUsersRefreshListener;
import unnamed.TreasuryCategoryListener;
import unnamed.TreasuryArticleListener;
import unnamed.TreasuryAlbumListener;
import unnamed.TreasuryAlbumRefreshListener;
import unnamed.TreasuryRecipeListener;
import unnamed.TreasuryEmptyListener;
import unnamed.AlbumAudioSyncListener;
import unnamed.ArticleListResponseListener;
import unnamed.CommentResponseListener;
import unnamed.DownloadProgressNotifier;
import unnamed.DownloadStateNotifier;
import unnamed.AlbumAudiosRefreshListener;
import unnamed.RecipeListResponseListener;
import unnamed.AlbumListSyncListener;
import unnamed.AlbumListResponseListener;
import unnamed.TreasuryObjectsListener;
import unnamed.TreasuryTypeListener;
import unnamed.AlbumAudiosListener;

/**
 * Implements MusicDownloadMgr.OnDownloadListener because addAudio registers this manager itself as
 * the listener of every download task, so progress and state callbacks for queued audios come back
 * to onProgress, onDownload and onChanged below.
 */
public class TreasuryMgr extends BaseMgr implements
        MusicDownloadMgr.OnDownloadListener {

    /**
     * Page size for the paged list requests: it is sent as the "count" parameter by the favorites,
     * albums, search, comment and category-list calls, while refreshCommentMsgList takes its count
     * from the caller instead.
     */
    public static final int MAX_REQUEST_COUNT = 20;

    public static final int REFRESH_TIME = 1;

    public static final String MUSIC_DOWNLOAD_PROGRESS = "music_download_progress";
    public static final String MUSIC_DOWNLOAD_STATE_CHANGED = "music_download_state_changed";
    /**
     * Last refresh times keyed by buildRefreshKey, for example "5_12" for list type 5 and category
     * 12; created on the first setRefreshTime and emptied by clearDownloadList, not by deleteAll.
     */
    private HashMap<String, Long> refreshTimes;
    /**
     * In-memory mirror of the album download table, loaded by getDownAlbums; downMusics plays the
     * same role for single audios. Both stay null until first loaded, and the insert methods only
     * touch them once they exist.
     */
    private List<TreasuryAlbumItem> downAlbums;
    private List<TreasuryAudioItem> downMusics;

    /************** 用于缓存信息,实际信息都存储在数据库里面 ***********************/
    private List<LibArticle> favArticles;
    /**
     * Liked recipes, as with favArticles and favAlbums above and below: filled through the static
     * append methods, deduplicated by id, and left null until the first non-empty batch arrives.
     */
    private List<LibRecipe> favRecipes;
    private List<LibAlbum> favAlbums;
    private HashMap<Long, UserData> commentUsers;           //用于缓存回复该用户的信息,实际信息都存储在信息Msg里面
    /**
     * Album refresh times keyed by integer category id; replaced wholesale through setRefreshTimes
     * and read by getAlbumRefreshTimeByCid, which falls back to 0 for an unknown id.
     */
    private HashMap<Integer, Long> albumRefreshTimes;
    /**
     * Users referenced by comment notifications, keyed by UID; separate from commentUsers so
     * deleteAllMsg can clear it without touching the comment-reply cache.
     */
    private HashMap<Long, UserData> commentMsgUsers;
    /**
     * Category trees per content type, filled lazily by getCategories; a cached null value also
     * counts as present, so a type whose DAO query returned null is not re-queried until
     * clearCahce or deleteAll.
     */
    private HashMap<Integer, List<Category>> categoriesByType;
    /**
     * Article lists keyed by buildCacheKey(cid, 0), so category 7 is stored under "7-0".
     */
    private HashMap<String, List<LibArticle>> articlesCache;
    /**
     * Recipe lists, and in albumsCache album lists, keyed by buildCacheKey(recommType, cid):
     * recommendation type first, so getRecipes(12, 3) uses "3-12".
     */
    private HashMap<String, List<LibRecipe>> recipesCache;
    private HashMap<String, List<LibAlbum>> albumsCache;
    /**
     * Currently selected category for articles, with recipeCategory and albumCategory below; set
     * only through the static setters and read back by getCurrentCategory for types 0, 2 and 5.
     */
    private int articleCategory;
    private int recipeCategory;
    private int albumCategory;
    /**
     * Time of the last category refresh, stored by setCategoryRefreshTime and returned as-is; it
     * stays 0 until a setter runs.
     */
    private long lastRefreshCategoryTime;

    /**
     * Raw notification items whose JSON payload getOriItem parses on demand; the whole list
     * reference is replaced by either static setter rather than merged.
     */
    private List<LibBaseItemData> itemDataList;
    private MusicDownloadMgr musicDownloadMgr;
    /**
     * The audio item the UI last registered via setTreasuryAudioItem; held only here and never
     * cleared by deleteAll or clearDownloadList.
     */
    private TreasuryAudioItem currentAudioItem = null;
    private Thread workerThread;
    /**
     * Target for download notifications; created with the no-argument Handler constructor, so it
     * posts to the looper of whichever thread constructs this manager.
     */
    private Handler uiHandler;

    /**
     * Package-private, so construction happens inside the engine package. Order matters: uiHandler
     * and musicDownloadMgr exist before the load thread starts, because that thread receives this
     * manager and may use it straight away.
     */
    TreasuryMgr() {
        super("RPC-TreasuryMgr");
        uiHandler = new Handler();
        musicDownloadMgr = new MusicDownloadMgr();
        startWorkerThread();
    }

    /*************** static accessors for the load thread and the request callbacks ***************/

    /** The items the comment notifications refer to. */
    public static List<LibBaseItemData> getNotificationItems(TreasuryMgr mgr) {
        return mgr.itemDataList;
    }

    /**
     * Accepts a raw List and stores the reference itself, so later changes by the caller are seen
     * here; elements are assumed to be LibBaseItemData when getOriItem reads them.
     */
    @SuppressWarnings("unchecked")
    public static void setNotificationItems(TreasuryMgr mgr, List list) {
        mgr.itemDataList = list;
    }

    /**
     * Same field as setNotificationItems; either call discards the previous item list.
     */
    public static void setCommentItemList(TreasuryMgr mgr, List<LibBaseItemData> list) {
        mgr.itemDataList = list;
    }

    /** Adds the users of comment notifications to the message-user cache. */
    public static void addNotificationUsers(TreasuryMgr mgr, List<UserData> list) {
        // Merges rather than replaces: users already cached keep their entries unless a new entry
        // with the same UID overrides them.
        mgr.addCommentMsgUsers(list);
    }

    /**
     * Despite the name this also merges into commentMsgUsers, exactly like addNotificationUsers;
     * nothing here removes old users.
     */
    public static void setCommentUserList(TreasuryMgr mgr, List<UserData> list) {
        mgr.addCommentMsgUsers(list);
    }

    /**
     * Returns the live field, which is null until the first favorites batch, so callers must
     * handle null and see later additions and removals.
     */
    public static List<LibArticle> getFavArticles2(TreasuryMgr mgr) {
        return mgr.favArticles;
    }

    public static List<LibRecipe> getFavRecipes2(TreasuryMgr mgr) {
        return mgr.favRecipes;
    }

    public static List<LibAlbum> getFavAlbums2(TreasuryMgr mgr) {
        return mgr.favAlbums;
    }

    /** Last refresh time of each album category, by category id. */
    public static HashMap<Integer, Long> getRefreshTimes(TreasuryMgr mgr) {
        // Returns albumRefreshTimes (keyed by category id), not the string-keyed refreshTimes map
        // used by getRefreshTime.
        return mgr.albumRefreshTimes;
    }

    public static void setRefreshTimes(TreasuryMgr mgr, HashMap<Integer, Long> map) {
        mgr.albumRefreshTimes = map;
    }

    public static HashMap<Integer, List<Category>> getCategoryCache(TreasuryMgr mgr) {
        return mgr.categoriesByType;
    }

    /**
     * Raw HashMap stored without checks; getCategories later expects Integer keys and
     * List<Category> values.
     */
    @SuppressWarnings("unchecked")
    public static void setCategoryCache(TreasuryMgr mgr, HashMap map) {
        mgr.categoriesByType = map;
    }

    public static HashMap<String, List<LibArticle>> getArticleCache(TreasuryMgr mgr) {
        return mgr.articlesCache;
    }

    public static void setArticleCache(TreasuryMgr mgr, HashMap<String, List<LibArticle>> map) {
        mgr.articlesCache = map;
    }

    public static HashMap<String, List<LibAlbum>> getAlbumCache(TreasuryMgr mgr) {
        return mgr.albumsCache;
    }

    public static void setAlbumCache(TreasuryMgr mgr, HashMap<String, List<LibAlbum>> map) {
        mgr.albumsCache = map;
    }

    public static HashMap<String, List<LibRecipe>> getRecipeCache(TreasuryMgr mgr) {
        return mgr.recipesCache;
    }

    public static void setRecipeCache(TreasuryMgr mgr, HashMap<String, List<LibRecipe>> map) {
        mgr.recipesCache = map;
    }

    /**
     * Public route to the same "cid-type" format used internally, so listeners write keys the get
     * methods can find.
     */
    public static String getCacheKey(int cid, int type) {
        return buildCacheKey(cid, type);
    }

    /**
     * The three category setters only record the id; no cache is invalidated when the selected
     * category changes.
     */
    public static void setCurArticleCategory(TreasuryMgr mgr, int category) {
        mgr.articleCategory = category;
    }

    public static void setCurAlbumCategory(TreasuryMgr mgr, int category) {
        mgr.albumCategory = category;
    }

    public static void setCurRecipeCategory(TreasuryMgr mgr, int category) {
        mgr.recipeCategory = category;
    }

    public static void setCategoryRefreshTime(TreasuryMgr mgr, long time) {
        mgr.lastRefreshCategoryTime = time;
    }

    /**
     * Replaces the thread reference without stopping the old thread; startWorkerThread only checks
     * for null, so a non-null value here prevents a new start.
     */
    public static void setLoadThread(TreasuryMgr mgr, Thread thread) {
        mgr.workerThread = thread;
    }

    public static void appendFavArticles(TreasuryMgr mgr, List<LibArticle> list) {
        mgr.addFavArticles(list);
    }

    public static void deleteFavArticle(TreasuryMgr mgr, int articleId) {
        mgr.removeFavArticle(articleId);
    }

    public static void appendFavRecipes(TreasuryMgr mgr, List<LibRecipe> list) {
        mgr.addFavRecipes(list);
    }

    public static void deleteFavRecipe(TreasuryMgr mgr, int recipeId) {
        mgr.removeFavRecipe(recipeId);
    }

    public static void appendFavAlbums(TreasuryMgr mgr, List<LibAlbum> list) {
        mgr.addFavAlbums(list);
    }

    public static void deleteFavAlbum(TreasuryMgr mgr, int albumId) {
        mgr.removeFavAlbum(albumId);
    }

    /**
     * Lets callers outside this class apply a like or unlike to cached library objects and persist
     * the change through updateLikedState.
     */
    public static void applyLikedState(TreasuryMgr mgr, List<TreasuryDao.LibObject> list, int id, boolean like) {
        mgr.updateLikedState(list, id, like);
    }

    /**
     * Starts at most one load thread per manager: the null check makes repeated calls no-ops while
     * a thread reference is held.
     */
    private void startWorkerThread() {
        if (workerThread == null) {
            workerThread = new TreasuryLoadThread(this);
            workerThread.start();
        }
    }

    @Override
    void init(Context context) {
        super.init(context);
    }

    @Override
    void uninit() {
        super.uninit();
    }

    /**
     * The three hot-key getters read straight from the engine config; refreshSearchHotkey is the
     * call that requests fresh keys from the server.
     */
    public List<LibSearchKey> getSearchHotKeys() {
        return BTEngine.singleton().getConfig().getSearchHotKeys();
    }

    public List<LibSearchKey> getArticleSearchHotKeys() {
        return BTEngine.singleton().getConfig().getArticleSearchHotKeys();
    }

    public List<LibSearchKey> getRecipeSearchHotKeys() {
        return BTEngine.singleton().getConfig().getRecipeSearchHotKeys();
    }

    /****************************** begin Article ***************************/

    private void addFavArticles(List<LibArticle> articleList) {
        // Appends each article whose id is not yet present, so re-delivering a page is harmless;
        // entries with a null id are skipped and an empty or null batch leaves favArticles
        // untouched.
        if (articleList != null && !articleList.isEmpty()) {
            for (int i = 0; i < articleList.size(); i++) {
                LibArticle article = articleList.get(i);
                if (article != null && article.getId() != null) {
                    // Linear scan per incoming item, so adding n articles to m cached ones costs
                    // about n times m comparisons.
                    if (!containsFavArticle(favArticles, article.getId())) {
                        if (favArticles == null) {
                            favArticles = new ArrayList<>();
                        }
                        favArticles.add(article);
                    }
                }
            }
        }
    }

    /**
     * Compares unboxed ids; null entries and entries with a null id never match. A null list
     * returns false.
     */
    private boolean containsFavArticle(List<LibArticle> articleList, int articleId) {
        if (articleList != null) {
            for (int i = 0; i < articleList.size(); i++) {
                LibArticle article = articleList.get(i);
                if (article != null && article.getId() != null) {
                    if (article.getId() == articleId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Removes only the first entry with the id and stops, relying on addFavArticles to have kept
     * ids unique.
     */
    private void removeFavArticle(int articleId) {
        if (favArticles != null) {
            for (int i = 0; i < favArticles.size(); i++) {
                LibArticle article = favArticles.get(i);
                if (article != null && article.getId() != null) {
                    if (article.getId() == articleId) {
                        favArticles.remove(i);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Null until the first favorites page has been added; an empty list is never created here.
     */
    public List<LibArticle> getFavArticles() {
        return favArticles;
    }

    /****************************** end Article ***************************/

    /****************************** begin Recipe ***************************/

    private void addFavRecipes(List<LibRecipe> recipeList) {
        // Same dedup rule as for articles: new recipe ids are appended in order, known ids and
        // null ids are dropped.
        if (recipeList != null && !recipeList.isEmpty()) {
            for (int i = 0; i < recipeList.size(); i++) {
                LibRecipe recipe = recipeList.get(i);
                if (recipe != null && recipe.getId() != null) {
                    if (!containsFavRecipe(favRecipes, recipe.getId())) {
                        if (favRecipes == null) {
                            favRecipes = new ArrayList<>();
                        }
                        favRecipes.add(recipe);
                    }
                }
            }
        }
    }

    private boolean containsFavRecipe(List<LibRecipe> recipeList, int recipeId) {
        if (recipeList != null) {
            for (int i = 0; i < recipeList.size(); i++) {
                LibRecipe recipe = recipeList.get(i);
                if (recipe != null && recipe.getId() != null) {
                    if (recipe.getId() == recipeId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public List<LibRecipe> getFavRecipes() {
        return favRecipes;
    }

    /**
     * Removes the first match only; a missing id or a null list leaves the favorites as they are.
     */
    private void removeFavRecipe(int recipeId) {
        if (favRecipes != null) {
            for (int i = 0; i < favRecipes.size(); i++) {
                LibRecipe recipe = favRecipes.get(i);
                if (recipe != null && recipe.getId() != null) {
                    if (recipe.getId() == recipeId) {
                        favRecipes.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /****************************** end Recipe ***************************/

    /****************************** begin Album ***************************/
    private void addFavAlbums(List<LibAlbum> albumList) {
        // Same dedup rule again, for albums; getAlbum later searches this list before the
        // database.
        if (albumList != null && !albumList.isEmpty()) {
            for (int i = 0; i < albumList.size(); i++) {
                LibAlbum album = albumList.get(i);
                if (album != null && album.getId() != null) {
                    if (!containsFavAlbum(favAlbums, album.getId())) {
                        if (favAlbums == null) {
                            favAlbums = new ArrayList<>();
                        }
                        favAlbums.add(album);
                    }
                }
            }
        }
    }

    private boolean containsFavAlbum(List<LibAlbum> albumList, int albumId) {
        if (albumList != null) {
            for (int i = 0; i < albumList.size(); i++) {
                LibAlbum album = albumList.get(i);
                if (album != null && album.getId() != null) {
                    if (album.getId() == albumId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public List<LibAlbum> getFavAlbums() {
        return favAlbums;
    }

    private void removeFavAlbum(int albumId) {
        if (favAlbums != null) {
            for (int i = 0; i < favAlbums.size(); i++) {
                LibAlbum album = favAlbums.get(i);
                // The null check on getId comes before the comparison, because comparing a null
                // Integer with an int would throw on unboxing.
                if (album != null && album.getId() != null && album.getId() == albumId) {
                    favAlbums.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Returns the cached favorite instance itself, so changes to it are visible through favAlbums.
     */
    private LibAlbum getFavAlbum(int albumId) {
        if (favAlbums != null) {
            for (int i = 0; i < favAlbums.size(); i++) {
                LibAlbum album = favAlbums.get(i);
                if (album != null && album.getId() != null && album.getId() == albumId) {
                    return album;
                }
            }
        }
        return null;
    }

    /****************************** end Album ***************************/

    public void addCommentUsers(List<UserData> userList) {
        // Latest data wins: a user already cached under the same UID is replaced, users with a
        // null UID are ignored and a null list does nothing.
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                UserData u = userList.get(i);
                if (u != null && u.getUID() != null) {
                    if (commentUsers == null) {
                        commentUsers = new HashMap<>();
                    }
                    if (commentUsers.containsKey(u.getUID())) {
                        commentUsers.remove(u.getUID());
                    }
                    commentUsers.put(u.getUID(), u);
                }
            }
        }
    }

    /**
     * Returns null both when the cache was never created and when the UID is unknown.
     */
    public UserData getCommentUser(long uid) {
        if (commentUsers != null && commentUsers.containsKey(uid)) {
            return commentUsers.get(uid);
        }
        return null;
    }

    /**
     * Reads the time stored for the list type and category pair; 0 means never refreshed,
     * including after clearDownloadList.
     */
    public long getRefreshTime(int listType, int cid) {
        String key = buildRefreshKey(listType, cid);
        if (refreshTimes != null && refreshTimes.containsKey(key)) {
            return refreshTimes.get(key);
        }
        return 0;
    }

    /**
     * Joins the two ids with an underscore, so listType 5 and cid 12 give "5_12"; the underscore
     * keeps these keys apart from the hyphenated cache keys.
     */
    private String buildRefreshKey(int listType, int cid) {
        StringBuilder key = new StringBuilder();
        key.append(listType);
        key.append("_");
        key.append(cid);
        return key.toString();
    }

    /**
     * Overwrites any previous time for the same pair; the map is created on first use.
     */
    public void setRefreshTime(int listType, int cid, long refreshTime) {
        if (refreshTimes == null) {
            refreshTimes = new HashMap<>();
        }
        String key = buildRefreshKey(listType, cid);
        if (refreshTimes.containsKey(key)) {
            refreshTimes.remove(key);
        }
        refreshTimes.put(key, refreshTime);
    }

    /**
     * Boxes cid to Integer for the lookup, matching the Integer keys set through setRefreshTimes;
     * unknown ids give 0.
     */
    public long getAlbumRefreshTimeByCid(int cid) {
        if (albumRefreshTimes != null && albumRefreshTimes.containsKey(cid)) {
            return albumRefreshTimes.get(cid);
        }
        return 0;
    }

    public void setTreasuryAudioItem(TreasuryAudioItem item) {
        currentAudioItem = item;
    }

    public TreasuryAudioItem getTreasuryAudioItem() {
        return this.currentAudioItem;
    }

    /**
     * Builds the cache path plus the decimal hashCode of the URL plus ".jpg"; hashCode can be
     * negative, so a name such as "-42.jpg" is possible. An empty or null URL returns an empty
     * string, not null.
     */
    public static String getLocalCacheFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder fileName = new StringBuilder();
        fileName.append(Config.getTreasuryCachePath());
        fileName.append(File.separator);
        fileName.append(url.hashCode());
        fileName.append(".jpg");
        return fileName.toString();

    }

    /**
     * Formats both ints with a hyphen, so buildCacheKey(7, 0) gives "7-0"; callers decide the
     * argument order, and the recipe and album caches pass the recommendation type first.
     */
    public static String buildCacheKey(int cid, int type) {
        return formatPairKey(cid, type);
    }

    private static String formatPairKey(int aid, int dvid) {
        return String.format("%d-%d", aid, dvid);
    }

    /**
     * Banners and tags are read straight from their DAOs each time, with no in-memory cache.
     */
    public CategoryBanner getBanner(int type) {
        return TreasuryBannerDao.Instance().queryBanner(type);
    }

    public List<TagInfo> getTagsByType(int type) {
        return TreasuryTagDao.Instance().queryTagList(type);
    }

    /**
     * Maps the type codes used across this class to the stored selection: 0 reads articleCategory,
     * 2 recipeCategory, 5 albumCategory; any other type gives 0.
     */
    public int getCurrentCategory(int type) {
        if (type == 0) {
            return articleCategory;
        } else if (type == 2) {
            return recipeCategory;
        } else if (type == 5) {
            return albumCategory;
        }
        return 0;
    }

    public long getLastRefreshCategoryTime() {
        return lastRefreshCategoryTime;
    }

    /**
     * Serves the cached tree for the type if present; otherwise queries the DAO and caches
     * whatever it returns, null included.
     */
    public List<Category> getCategories(int type) {
        List<Category> categories;
        if (categoriesByType != null && categoriesByType.containsKey(type)) {
            categories = categoriesByType.get(type);
        } else {
            categories = TreasuryCategoryDao.Instance().queryCategoies(type);
            if (categoriesByType == null) {
                categoriesByType = new HashMap<Integer, List<Category>>();
            }
            categoriesByType.put(type, categories);
        }
        return categories;
    }

    /**
     * Second-level lookup: takes the type's tree and returns the child list of the entry whose id
     * equals parentId, or null when none matches.
     */
    public List<Category> getCategories(int type, int parentId) {
        List<Category> categories = getCategories(type);
        return findCategoryChildren(categories, parentId);
    }

    /**
     * Checks only the given level, not deeper ones, and returns the first matching category's
     * child list, which may itself be null.
     */
    private List<Category> findCategoryChildren(List<Category> categoryList, int id) {     //二级查找三级
        if (categoryList != null) {
            for (int i = 0; i < categoryList.size(); i++) {
                Category category = categoryList.get(i);
                if (category != null && category.getId() != null && category.getId() == id) {
                    return category.getList();
                }
            }
        }
        return null;
    }

    /**
     * Chains two lookups: first the children of parentCid in the top level, then the children of
     * parentId among those.
     */
    public List<Category> getCategories(int type, int parentCid, int parentId) {    //一级查找三级
        List<Category> categoryList = getCategories(type, parentCid);
        return findCategoryChildren(categoryList, parentId);
    }

    /**
     * Cached per category under "cid-0"; the first call queries TreasuryDao and stores the result
     * even if null.
     */
    public List<LibArticle> getArticles(int cid) {
        String key = buildCacheKey(cid, 0);
        List<LibArticle> articles;
        if (articlesCache != null && articlesCache.containsKey(key)) {
            articles = articlesCache.get(key);
        } else {
            articles = TreasuryDao.Instance().queryArticles(cid);
            if (articlesCache == null) {
                articlesCache = new HashMap<String, List<LibArticle>>();
            }
            articlesCache.put(key, articles);
        }
        return articles;
    }

    public List<LibRecipe> getRecipes(int cid, int recommType) {
        // Key order is recommType then cid, the reverse of the argument order, so listeners
        // filling recipesCache must build keys the same way.
        String key = buildCacheKey(recommType, cid);
        List<LibRecipe> entries;
        if (recipesCache != null && recipesCache.containsKey(key)) {
            entries = recipesCache.get(key);
        } else {
            entries = TreasuryDao.Instance().queryRecipes(cid, recommType);
            if (recipesCache == null) {
                recipesCache = new HashMap<String, List<LibRecipe>>();
            }
            recipesCache.put(key, entries);
        }
        return entries;
    }

    /**
     * Same lazy caching as getRecipes, with the album DAO and the same "recommType-cid" key.
     */
    public List<LibAlbum> getAlbums(int cid, int recommType) {
        String key = buildCacheKey(recommType, cid);
        List<LibAlbum> albums;
        if (albumsCache != null && albumsCache.containsKey(key)) {
            albums = albumsCache.get(key);
        } else {
            albums = TreasuryDao.Instance().queryAlbums(cid, recommType);
            if (albumsCache == null) {
                albumsCache = new HashMap<String, List<LibAlbum>>();
            }
            albumsCache.put(key, albums);
        }
        return albums;
    }

    /**
     * Bypasses albumsCache and queries TreasuryDao directly with cid and cTagId each call.
     */
    public List<LibAlbum> getAlbums(int cid, int cTagId, long bcid) {
        return TreasuryDao.Instance().queryAlbums(cid, cTagId);
    }

    /**
     * Favorites take precedence: an album found in favAlbums is returned without a database read,
     * and cid only matters on the DAO fallback.
     */
    public LibAlbum getAlbum(int cid, int cAlbumId) {
        LibAlbum album = getFavAlbum(cAlbumId);
        if (album == null) {
            album = TreasuryDao.Instance().queryAlbum(cid, cAlbumId);
        }
        return album;
    }

    /**
     * Audio reads go straight to TreasuryAudioDao; nothing in this class caches them.
     */
    public List<LibAudio> getAudios(int cAlbumId) {
        return TreasuryAudioDao.Instance().queryAudios(cAlbumId);
    }

    public LibAudio getAudio(int cid, int cAudioId) {
        return TreasuryAudioDao.Instance().queryAudio(cid, cAudioId);
    }

    public long getAudioRefreshTime(int cid) {
        return TreasuryAudioDao.Instance().queryRefreshTime(cid);
    }

    /**
     * Reloads from the database whenever the cached list is null or empty, so an empty download
     * table is queried again on every call.
     */
    public List<TreasuryAlbumItem> getDownAlbums() {
        if (downAlbums == null || downAlbums.isEmpty()) {
            downAlbums = TreasuryAlbumDownDao.Instance().queryAlbums();
        }
        return downAlbums;
    }

    /**
     * Collects cached albums whose downState is anything but DONE; the database is consulted only
     * when that yields nothing, including when the cache has not been loaded.
     */
    public List<TreasuryAlbumItem> getUnDownAlbums() {
        List<TreasuryAlbumItem> albumItemList = null;
        if (downAlbums != null) {
            for (int i = 0; i < downAlbums.size(); i++) {
                TreasuryAlbumItem item = downAlbums.get(i);
                if (item != null && item.downState != TreasuryMgr.DownloadState.DONE) {
                    if (albumItemList == null) {
                        albumItemList = new ArrayList<TreasuryAlbumItem>();
                    }
                    albumItemList.add(item);
                }
            }
        }
        // Also reached when every cached album is DONE, so the DAO result is returned in that case
        // too.
        if (albumItemList == null) {
            albumItemList = TreasuryAlbumDownDao.Instance().queryUnDownAlbums();
        }
        return albumItemList;
    }

    /**
     * Checks the cached list first by albId, then falls back to a single-row database query.
     */
    public TreasuryAlbumItem getDownAlbum(int albumId) {
        TreasuryAlbumItem albumItem = null;
        if (downAlbums != null) {
            for (int i = 0; i < downAlbums.size(); i++) {
                TreasuryAlbumItem item = downAlbums.get(i);
                if (item != null && item.albId == albumId) {
                    albumItem = item;
                    break;
                }
            }
        }
        if (albumItem == null) {
            albumItem = TreasuryAlbumDownDao.Instance().queryAlbum(albumId);
        }
        return albumItem;
    }

    /**
     * Same cache-then-database lookup as getDownAlbum, matched on audId.
     */
    public TreasuryAudioItem getDownMusic(int musicId) {
        TreasuryAudioItem audioItem = null;
        if (downMusics != null) {
            for (int i = 0; i < downMusics.size(); i++) {
                TreasuryAudioItem item = downMusics.get(i);
                if (item != null && item.audId == musicId) {
                    audioItem = item;
                    break;
                }
            }
        }
        if (audioItem == null) {
            audioItem = TreasuryMusicDownDao.Instance().queryMusic(musicId);
        }
        return audioItem;
    }

    /**
     * Same reload rule as getDownAlbums: an empty list triggers a new query each time.
     */
    public List<TreasuryAudioItem> getDownMusics() {
        if (downMusics == null || downMusics.isEmpty()) {
            downMusics = TreasuryMusicDownDao.Instance().queryMusics();
        }
        return downMusics;
    }

    /**
     * Same filtering as getUnDownAlbums: non-DONE cached audios, else the DAO's undownloaded list.
     */
    public List<TreasuryAudioItem> getUnDownMusics() {
        List<TreasuryAudioItem> audioItemList = null;
        if (downMusics != null) {
            for (int i = 0; i < downMusics.size(); i++) {
                TreasuryAudioItem item = downMusics.get(i);
                if (item != null && item.downState != TreasuryMgr.DownloadState.DONE) {
                    if (audioItemList == null) {
                        audioItemList = new ArrayList<TreasuryAudioItem>();
                    }
                    audioItemList.add(item);
                }
            }
        }


        if (audioItemList == null) {
            audioItemList = TreasuryMusicDownDao.Instance().queryUnDownMusics();
        }

        return audioItemList;
    }

    /**
     * Filters cached audios by albumId; if none match, or the cache is not loaded, the DAO is
     * asked instead.
     */
    public List<TreasuryAudioItem> getDownMusicsByAlbumId(int albumId) {
        List<TreasuryAudioItem> audioItemList = null;
        if (downMusics != null) {
            for (int i = 0; i < downMusics.size(); i++) {
                TreasuryAudioItem item = downMusics.get(i);
                if (item != null && item.albumId == albumId) {
                    if (audioItemList == null) {
                        audioItemList = new ArrayList<TreasuryAudioItem>();
                    }
                    audioItemList.add(item);
                }
            }
        }
        if (audioItemList == null) {
            audioItemList = TreasuryMusicDownDao.Instance().queryMusicsByAlbumId(albumId);
        }
        return audioItemList;
    }

    /**
     * Replaces the cached entry with the same albId in place, keeping its position, then persists
     * the album; a missing cache entry still reaches the database.
     */
    public void updateDownAlbum(TreasuryAlbumItem album) {
        if (album != null) {
            // loadTag is cleared before storing so the object kept in the list and written to the
            // database carries no load tag.
            album.loadTag = null;
            if (downAlbums != null) {
                for (int i = 0; i < downAlbums.size(); i++) {
                    TreasuryAlbumItem item = downAlbums.get(i);
                    if (item != null && item.albId == album.albId) {
                        downAlbums.set(i, album);
                        break;
                    }
                }
            }
            TreasuryAlbumDownDao.Instance().updateAlbum(album);
        }
    }

    /**
     * Mirrors updateDownAlbum for audios, matching on audId.
     */
    public void updateDownMusic(TreasuryAudioItem audio) {
        if (audio != null) {
            audio.loadTag = null;
            if (downMusics != null) {
                for (int i = 0; i < downMusics.size(); i++) {
                    TreasuryAudioItem item = downMusics.get(i);
                    if (item != null && item.audId == audio.audId) {
                        downMusics.set(i, audio);
                        break;
                    }
                }
            }
            TreasuryMusicDownDao.Instance().updateMusic(audio);
        }
    }

    /**
     * Removes the audio from the cached list, the download table and, through musicDownloadMgr,
     * the download identified by its url and local file name.
     */
    public void deleteDownMusic(TreasuryAudioItem audio) {
        if (audio != null) {
            if (downMusics != null) {
                for (int i = 0; i < downMusics.size(); i++) {
                    TreasuryAudioItem item = downMusics.get(i);
                    if (item != null && item.audId == audio.audId) {
                        downMusics.remove(i);
                        break;
                    }
                }
            }
            TreasuryMusicDownDao.Instance().deleteMusic(audio.audId);
            if (musicDownloadMgr != null) {
                musicDownloadMgr.delete(audio.url, audio.localFilename);
            }
        }
    }

    /**
     * Adds the audio to the front of the cached list when the list is loaded and the id is new; a
     * database row is created only if none exists, then the audio is queued.
     */
    public void insertDownMusic(TreasuryAudioItem audio, boolean addTask) {
        if (audio != null) {
            audio.loadTag = null;
            // When downMusics is still null the cache is left alone; the next getDownMusics load
            // picks the new row up from the database.
            if (downMusics != null) {
                boolean exists = false;
                for (int i = 0; i < downMusics.size(); i++) {
                    TreasuryAudioItem item = downMusics.get(i);
                    if (item != null && item.audId == audio.audId) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    downMusics.add(0, audio);
                }
            }
            TreasuryAudioItem item = TreasuryMusicDownDao.Instance().queryMusic(
                    audio.audId);
            // Only new rows get WAITING and the current time; an existing row keeps its stored
            // state and download time.
            if (item == null) {
                audio.downState = TreasuryMgr.DownloadState.WAITING;
                audio.downTime = System.currentTimeMillis();
                TreasuryMusicDownDao.Instance().insertMusic(audio);
            }
            // addTask is passed as forceBack and recreate is always true, so the download task is
            // queued even when the database row already existed.
            addAudio(audio, addTask, true);
        }
    }

    /**
     * startDownload, stopDownload and cancelAll only forward to musicDownloadMgr; none of them
     * changes the cached lists or download tables.
     */
    public void startDownload() {
        if (musicDownloadMgr != null) {
            musicDownloadMgr.startDownload();
        }
    }

    public void stopDownload() {
        if (musicDownloadMgr != null) {
            musicDownloadMgr.stop();
        }
    }

    public void cancelAll() {
        if (musicDownloadMgr != null) {
            musicDownloadMgr.cancelAll();
        }
    }

    /**
     * Identifies the task by audio and album id plus url and local file name, and registers this
     * manager for its callbacks; a null audio is ignored.
     */
    public void addAudio(TreasuryAudioItem audio, boolean forceBack,
                         boolean recreate) {
        if (musicDownloadMgr != null && audio != null) {
            musicDownloadMgr.add(audio.audId, audio.albumId, forceBack,
                    recreate, audio.localFilename, audio.url, this);
        }
    }

    /**
     * Pauses by url and local file name; the cached item's downState is not changed here.
     */
    public void pauseAudioDownload(TreasuryAudioItem audio) {
        if (audio != null && musicDownloadMgr != null) {
            musicDownloadMgr.pause(audio.url, audio.localFilename);
        }
    }

    /**
     * Same pattern as insertDownMusic for albums, except that nothing is queued: only the list and
     * database are updated.
     */
    public void insertDownAlbum(TreasuryAlbumItem albumItem) {
        if (albumItem != null) {
            albumItem.loadTag = null;
            if (downAlbums != null) {
                boolean exists = false;
                for (int i = 0; i < downAlbums.size(); i++) {
                    TreasuryAlbumItem item = downAlbums.get(i);
                    if (item != null && item.albId == albumItem.albId) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    downAlbums.add(0, albumItem);
                }
            }
            TreasuryAlbumItem item = TreasuryAlbumDownDao.Instance()
                    .queryAlbum(albumItem.albId);
            if (item == null) {
                albumItem.downState = TreasuryMgr.DownloadState.WAITING;
                albumItem.downTime = System.currentTimeMillis();
                TreasuryAlbumDownDao.Instance().insertAlbum(albumItem);
            }
        }
    }

    /**
     * Removes the album from the cache and its table only; its audios stay in downMusics and the
     * music download table.
     */
    public void deleteDownAlbum(int albId) {
        if (downAlbums != null) {
            for (int i = 0; i < downAlbums.size(); i++) {
                TreasuryAlbumItem item = downAlbums.get(i);
                if (item != null && item.albId == albId) {
                    downAlbums.remove(i);
                    break;
                }
            }
        }
        TreasuryAlbumDownDao.Instance().deleteAlbum(albId);
    }

    /**
     * Empties the four content caches but keeps the map objects, so the next read of each type or
     * key re-queries its DAO.
     */
    public void clearCahce() {
        if (categoriesByType != null) {
            categoriesByType.clear();
        }
        if (articlesCache != null) {
            articlesCache.clear();
        }
        if (recipesCache != null) {
            recipesCache.clear();
        }
        if (albumsCache != null) {
            albumsCache.clear();
        }
    }

    /**
     * Wipes all content and comment-message tables, then clears and nulls every in-memory cache;
     * download tables, download lists and refresh times are left for clearDownloadList.
     */
    public void deleteAll() {
        TreasuryBannerDao.Instance().deleteAll();
        TreasuryTagDao.Instance().deleteAll();
        TreasuryDao.Instance().deleteAll();
        TreasuryAudioDao.Instance().deleteAll();
        TreasuryArtCommMsgDao.Instance().deleteAll();
        TreasuryArtCommMsgUserDao.Instance().deleteAll();
        TreasuryCategoryDao.Instance().deleteAll();
        if (commentUsers != null) {
            commentUsers.clear();
            commentUsers = null;
        }
        if (commentMsgUsers != null) {
            commentMsgUsers.clear();
            commentMsgUsers = null;
        }
        if (favAlbums != null) {
            favAlbums.clear();
            favAlbums = null;
        }
        if (favArticles != null) {
            favArticles.clear();
            favArticles = null;
        }
        if (favRecipes != null) {
            favRecipes.clear();
            favRecipes = null;
        }
        if (categoriesByType != null) {
            categoriesByType.clear();
            categoriesByType = null;
        }
        if (articlesCache != null) {
            articlesCache.clear();
            articlesCache = null;
        }
        if (recipesCache != null) {
            recipesCache.clear();
            recipesCache = null;
        }
        if (albumsCache != null) {
            albumsCache.clear();
            albumsCache = null;
        }
    }

    /**
     * Same latest-wins merge as addCommentUsers, writing to commentMsgUsers.
     */
    private void addCommentMsgUsers(List<UserData> userList) {
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                UserData u = userList.get(i);
                if (u != null && u.getUID() != null) {
                    if (commentMsgUsers == null) {
                        commentMsgUsers = new HashMap<>();
                    }
                    if (commentMsgUsers.containsKey(u.getUID())) {
                        commentMsgUsers.remove(u.getUID());
                    }
                    commentMsgUsers.put(u.getUID(), u);
                }
            }
        }
    }

    /**
     * Null both when no notification users were added and when the UID is unknown.
     */
    public UserData getCommentMsgUser(long uid) {
        if (commentMsgUsers != null && commentMsgUsers.containsKey(uid)) {
            return commentMsgUsers.get(uid);
        }
        return null;
    }

    /**
     * Reads stored notifications for the given token straight from the DAO, with no cache.
     */
    public List<Notification> getArtCommentMsgList(String token) {
        return TreasuryArtCommMsgDao.Instance().queryMsgList(token);
    }

    /**
     * Empties the message-user map, keeping the object, and deletes both notification tables.
     */
    public void deleteAllMsg() {
        if (commentMsgUsers != null) {
            commentMsgUsers.clear();
        }
        TreasuryArtCommMsgDao.Instance().deleteAll();
        TreasuryArtCommMsgUserDao.Instance().deleteAll();
    }

    /**
     * Scans itemDataList for entries of the given type and parses their JSON with Gson: type 0 as
     * LibArticle, type 2 as LibRecipe; the first entry whose id equals t is returned, and other
     * types always give null.
     */
    public LibBaseItem getOriItem(int t, int type) {
        if (itemDataList != null) {
            Gson gson = GsonUtil.createGson();
            for (int i = 0; i < itemDataList.size(); i++) {
                LibBaseItemData item = itemDataList.get(i);
                if (item != null && item.getType() != null
                        && item.getType() == type) {
                    String json = item.getData();
                    if (!TextUtils.isEmpty(json)) {
                        if (type == 0) {
                            LibArticle article = null;
                            // Parse errors are swallowed so a malformed entry is simply skipped
                            // and the scan continues.
                            try {
                                article = gson.fromJson(json,
                                        LibArticle.class);
                            } catch (Exception e) {
                            }
                            if (article != null && article.getId() != null) {
                                if (article.getId() == t) {
                                    return article;
                                }
                            }
                        } else if (type == 2) {
                            LibRecipe recipe = null;
                            try {
                                recipe = gson.fromJson(json,
                                        LibRecipe.class);
                            } catch (Exception e) {
                            }
                            if (recipe != null && recipe.getId() != null) {
                                if (recipe.getId() == t) {
                                    return recipe;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Empties the download lists and refresh times in memory and deletes both download tables;
     * tasks inside musicDownloadMgr are not cancelled here.
     */
    public void clearDownloadList() {
        if (downAlbums != null) {
            downAlbums.clear();
        }
        if (downMusics != null) {
            downMusics.clear();
        }
        if (refreshTimes != null) {
            refreshTimes.clear();
        }
        TreasuryMusicDownDao.Instance().deleteAll();
        TreasuryAlbumDownDao.Instance().deleteAll();

    }

    /**
     * Sends the type as the only parameter; the listener also gets notifyFailed to decide how a
     * failure is reported.
     */
    public int requestTreasuryTags(int type, final boolean notifyFailed) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        TreasuryTagListener listener = new TreasuryTagListener(this, type, notifyFailed);
        return mRPCClient.runGet("/lib/tag/get", params,
                TagInfoListRes.class, listener, null);
    }

    /**
     * Paging: page size is always MAX_REQUEST_COUNT and "start" is sent only for a positive
     * startCid, so 0 asks for the first page.
     */
    public int requestTreasuryFavArticles(long startCid, boolean isFirst) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", MAX_REQUEST_COUNT);
        if (startCid > 0) {
            params.put("start", startCid);
        }
        ArticleListResponseListener listener = new ArticleListResponseListener(this, isFirst);
        return mRPCClient.runGet("/lib/liked/article/item/get", params,
                LibArticleListRes.class, listener, null);
    }

    public int requestTreasuryFavRecipes(long startCid, boolean isFirst) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", MAX_REQUEST_COUNT);
        if (startCid > 0) {
            params.put("start", startCid);
        }
        RecipeListResponseListener listener = new RecipeListResponseListener(this, isFirst);
        return mRPCClient.runGet("/lib/liked/recipe/item/get", params,
                LibRecipeListRes.class, listener, null);
    }

    /**
     * "start" and "bid" are sent only when positive, but tagId is sent whenever it is 0 or more,
     * so tag 0 is a real filter and a negative tagId removes it.
     */
    public int requestTreasuryAlbums(long cid, long bcid, int tagId, int type, boolean isFirst) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", MAX_REQUEST_COUNT);
        params.put("type", type);
        if (cid > 0) {
            params.put("start", cid);
        }
        if (bcid > 0) {
            params.put("bid", bcid);
        }
        if (tagId >= 0) {
            params.put("tagId", tagId);
        }
        AlbumListSyncListener listener = new AlbumListSyncListener(this, tagId, isFirst, bcid);
        return mRPCClient.runGet("/lib/album/get", params,
                LibAlbumListRes.class, listener, null);
    }

    public int requestTreasuryFavAlbums(long startCid, boolean isFirst) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", MAX_REQUEST_COUNT);
        if (startCid > 0) {
            params.put("start", startCid);
        }
        AlbumListResponseListener listener = new AlbumListResponseListener(this, isFirst);
        return mRPCClient.runGet("/lib/liked/album/item/get",
                params, LibAlbumListRes.class, listener, null);
    }

    /**
     * Posts the item id and type as form parameters; the listener is built with id and type to
     * update local state on the reply.
     */
    public int requestAddFavorite(int id, int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("itemId", id);
        params.put("type", type);
        TreasuryObjectsListener listener = new TreasuryObjectsListener(this, id, type);
        return mRPCClient.runPost("/lib/item/like", params,
                null, CommonRes.class, listener);
    }

    /**
     * The unlike counterpart; note that its listener takes type before id, unlike
     * requestAddFavorite's.
     */
    public int requestRemoveFavorite(int id, int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("itemId", id);
        params.put("type", type);
        TreasuryTypeListener listener = new TreasuryTypeListener(this, type, id);
        return mRPCClient.runPost("/lib/item/unlike", params,
                null, CommonRes.class, listener);
    }

    /**
     * For each cached object the like flag is written and the row updated only when the flag is
     * non-null and differs, so repeated calls cause no extra writes. obj.tagId is passed as the
     * category id.
     */
    private void updateLikedState(List<TreasuryDao.LibObject> objs, int id, boolean like) {
        if (objs != null) {
            for (int i = 0; i < objs.size(); i++) {
                TreasuryDao.LibObject obj = objs.get(i);
                if (obj != null) {
                    int type = obj.type;
                    int cid = obj.tagId;
                    long bid = obj.bid;
                    if (type == 0) {
                        LibArticle va = (LibArticle) obj.obj;
                        if (va != null && va.getLiked() != null) {
                            if (va.getLiked() != like) {
                                va.setLiked(like);
                                TreasuryDao.Instance().updateArticle(cid, id, va);
                            }
                        }
                    } else if (type == 2 || type == TreasuryMgr.TreasuryExtraType.TYPE_RECOMM_RECIPE) {
                        // Recipe objects are matched by type 2 or TYPE_RECOMM_RECIPE; the type
                        // itself is forwarded so the DAO can tell plain from recommended rows.
                        LibRecipe va = (LibRecipe) obj.obj;
                        if (va != null && va.getLiked() != null) {
                            if (va.getLiked() != like) {
                                va.setLiked(like);
                                TreasuryDao.Instance().updateRecipe(type, cid, id, va);
                            }
                        }
                    } else if (type == 5 || type == TreasuryMgr.TreasuryExtraType.TYPE_RECOMM_ALBUM) {
                        LibAlbum va = (LibAlbum) obj.obj;
                        if (va != null && va.getLiked() != null) {
                            if (va.getLiked() != like) {
                                va.setLiked(like);
                                TreasuryDao.Instance().updateAlbum(type, id, cid, va);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only albumId is sent; album url and name are kept in the listener for handling the reply.
     */
    public int requestTreasuryAudios(int albumId, String albumUrl, String albumName,
                                     boolean isFirst) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("albumId", albumId);
        AlbumAudiosListener listener = new AlbumAudiosListener(this, isFirst, albumId, albumUrl, albumName);
        return mRPCClient.runGet("/lib/audio/get", params,
                LibAudioListRes.class, listener, null);
    }

    /**
     * The key is URI-encoded before being put in the parameters; count is sent as the "start"
     * offset, page size stays MAX_REQUEST_COUNT, and a negative type omits the filter.
     */
    public int search(String key, int type, int count, boolean isFirst) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String t = Utils.paramURIEncode(key);
        params.put("key", t);
        params.put("count", MAX_REQUEST_COUNT);
        if (type >= 0) {
            params.put("type", type);
        }
        if (count > 0) {
            params.put("start", count);
        }
        SearchResultListener listener = new SearchResultListener(this, isFirst);
        return mRPCClient.runGet("/lib/items/search", params,
                LibSearchItemListRes.class, listener, null);
    }

    /**
     * Requests hot search keys for one type; the listener receives the type so it can store keys
     * per type.
     */
    public int refreshSearchHotkey(int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        SearchHotKeysListener listener = new SearchHotKeysListener(this, type);
        return mRPCClient.runGet("/lib/search/hot/keys", params,
                LibSearchKeyListRes.class, listener, null);
    }

    /**
     * updatePlayNum and updateReadNum post the same two parameters to different paths, differing
     * only in listener class.
     */
    public int updatePlayNum(int id, int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("itemId", id);
        params.put("type", type);
        TreasuryNullListener listener = new TreasuryNullListener(this);
        return mRPCClient.runPost("/lib/item/play", params, null,
                CommonRes.class, listener);
    }

    public int updateReadNum(int id, int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("itemId", id);
        params.put("type", type);
        TreasuryNoOpListener listener = new TreasuryNoOpListener(this);
        return mRPCClient.runPost("/lib/item/visited", params, null,
                CommonRes.class, listener);
    }

    /**
     * The comment object is sent as the request body with no parameter map.
     */
    public int addComment(LibComment topArticleComment) {
        CommentAddCountListener listener = new CommentAddCountListener(this, topArticleComment);
        return mRPCClient.runPost("/lib/item/comment/add", null, topArticleComment,
                LibCommentRes.class, listener);
    }

    /**
     * Only the comment id goes to the server; articleId is kept in the listener for the local
     * update.
     */
    public int delComment(long commentId, int articleId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", commentId);
        CommentDeleteCountListener listener = new CommentDeleteCountListener(this, articleId, commentId);
        return mRPCClient.runPost("/lib/item/comment/del", params, null,
                CommonRes.class, listener);
    }

    /**
     * Paged by comment id: "start" is sent only for a positive startId. isFirst is not passed to
     * the listener here.
     */
    public int refreshComments(int type, int id, long startId, boolean isFirst) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("itemId", id);
        params.put("count", MAX_REQUEST_COUNT);
        params.put("type", type);
        if (startId > 0) {
            params.put("start", startId);
        }
        CommentListListener listener = new CommentListListener(this);
        return mRPCClient.runGet("/lib/item/comment/get", params,
                LibCommentListRes.class, listener, null);
    }

    public int reportComment(long commentId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", commentId);
        TreasuryIdleListener listener = new TreasuryIdleListener(this);
        return mRPCClient.runPost("/lib/item/comment/report", params,
                null, CommonRes.class, listener);
    }

    /**
     * Page size comes from the caller; "start" is sent only when before is positive.
     */
    public int refreshCommentMsgList(int count, long before, boolean forceRefresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", count);
        if (before > 0) {
            params.put("start", before);
        }
        TreasuryNotificationListener listener = new TreasuryNotificationListener(this, forceRefresh,
                count);
        return mRPCClient.runGet("/lib/notification/get", params,
                LibNotificationListRes.class, listener, null);
    }

    /**
     * Posts the comment id to the operator delete path; the listener keeps the id for local
     * removal.
     */
    public int deleteCommentByOpt(long commentId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", commentId);
        TreasuryCommentIdListener listener = new TreasuryCommentIdListener(this, commentId);
        return mRPCClient.runPost("/lib/opt/comment/del", params,
                null, CommonRes.class, listener);
    }

    /**
     * refreshReportComments, refreshOptAllComments and refreshRejectComments share this paging
     * shape and differ only in path and listener; isFirst is not forwarded by any of them.
     */
    public int refreshReportComments(long startId, boolean isFirst) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", MAX_REQUEST_COUNT);
        if (startId > 0) {
            params.put("start", startId);
        }
        TreasuryCommentUsersListener listener = new TreasuryCommentUsersListener(this);
        return mRPCClient.runGet("/lib/opt/report/comment/get", params,
                LibCommentListRes.class, listener, null);
    }

    public int refreshOptAllComments(long startId, boolean isFirst) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", MAX_REQUEST_COUNT);
        if (startId > 0) {
            params.put("start", startId);
        }
        TreasuryCommentUsersPageListener listener = new TreasuryCommentUsersPageListener(this);
        return mRPCClient.runGet("/lib/opt/item/comment/getAll", params,
                LibCommentListRes.class, listener, null);
    }

    public int refreshRejectComments(long startId, boolean isFirst) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", MAX_REQUEST_COUNT);
        if (startId > 0) {
            params.put("start", startId);
        }
        TreasuryCommentUsersRefreshListener listener = new TreasuryCommentUsersRefreshListener(this);
        return mRPCClient.runGet("/lib/opt/audit/reject/comment/get", params,
                LibCommentListRes.class, listener, null);
    }

    /**
     * categoryId is sent whenever src is 0 or more, so a negative src requests the type's
     * categories without that filter.
     */
    public int refreshCategories(int type, long src) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        if (src >= 0) {
            params.put("categoryId", src);
        }
        TreasuryCategoryListener listener = new TreasuryCategoryListener(this, type);
        return mRPCClient.runGet("/lib/catagery/items/get", params,
                CategoryListRes.class, listener, null);
    }

    /**
     * Paged article list for one category; the listener receives cid and isFirst to place results.
     */
    public int requestArticlesByCid(int cid, long articleId, boolean isFirst) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", MAX_REQUEST_COUNT);
        params.put("categoryId", cid);
        if (articleId > 0) {
            params.put("start", articleId);
        }
        TreasuryArticleListener listener = new TreasuryArticleListener(this, isFirst, cid);
        return mRPCClient.runGet("/lib/articles/get/by/catagery", params,
                LibArticleListRes.class, listener, null);
    }

    /**
     * Unlike the other paged calls, "start" is also sent when albumId is 0; only a negative
     * albumId omits it.
     */
    public int requestRecommAlbumsByCid(int cid, long albumId, boolean isFirst) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", MAX_REQUEST_COUNT);
        params.put("categoryId", cid);
        if (albumId >= 0) {
            params.put("start", albumId);
        }
        TreasuryAlbumListener listener = new TreasuryAlbumListener(this, isFirst, cid);
        return mRPCClient.runGet("/lib/recommend/albums/get/by/catagery", params,
                LibAlbumListRes.class, listener, null);
    }

    /**
     * Here "start" is sent only for a positive albumId.
     */
    public int requestAlbumsByCid(int cid, long albumId, boolean isFirst) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", MAX_REQUEST_COUNT);
        params.put("categoryId", cid);
        if (albumId > 0) {
            params.put("start", albumId);
        }
        TreasuryAlbumRefreshListener listener = new TreasuryAlbumRefreshListener(this, isFirst, cid);
        return mRPCClient.runGet("/lib/albums/get/by/catagery", params,
                LibAlbumListRes.class, listener, null);
    }

    public int requestRecipesByCid(int cid, long recipeId, boolean isFirst) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", MAX_REQUEST_COUNT);
        params.put("categoryId", cid);
        if (recipeId > 0) {
            params.put("start", recipeId);
        }
        TreasuryRecipeListener listener = new TreasuryRecipeListener(this, isFirst, cid);
        return mRPCClient.runGet("/lib/recipes/get/by/catagery", params,
                LibRecipeListRes.class, listener, null);
    }

    /**
     * Sends the recipe id together with the caller's "secret" value as query parameters.
     */
    public int requestRecipeById(int recipeId, String secret) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", recipeId);
        params.put("secret", secret);
        TreasuryEmptyListener listener = new TreasuryEmptyListener(this);
        return mRPCClient.runGet("/lib/recipe/get/by/id", params,
                LibRecipeRes.class, listener, null);
    }

    public int requestAlbumById(int albumId, String secret) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", albumId);
        params.put("secret", secret);
        AlbumAudioSyncListener listener = new AlbumAudioSyncListener(this, albumId);
        return mRPCClient.runGet("/lib/album/get/by/id", params,
                LibAlbumRes.class, listener, null);
    }

    /**
     * Posts without a listener, so the reply is not handled by this manager.
     */
    public int reportCategoryBannerVisite(int id, int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("type", type);
        return mRPCClient.runPost("/lib/category/banner/visit", params, null, CommonRes.class,
                null);
    }

    /**
     * Posts the comment id to the ignore path; the listener keeps the id.
     */
    public int ignoreCommentByOpt(long id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        CommentResponseListener listener = new CommentResponseListener(this, id);
        return mRPCClient.runPost("/lib/opt/comment/ignore", params,
                null, CommonRes.class, listener);
    }

    /**
     * Posts rather than runs directly so listeners are notified on uiHandler's thread, whichever
     * thread delivered the callback.
     */
    private void postProgressEvent(int cid, int itemId, boolean isAlbum,
                                   int progress, int total) {
        uiHandler.post(new DownloadProgressNotifier(this, total, progress, itemId, cid, isAlbum));
    }

    /**
     * The state notifier takes itemId before cid, while the progress notifier takes total and
     * progress first; keep these argument orders matched to their constructors.
     */
    private void postChangedEvent(int cid, int itemId, boolean isAlbum,
                                  int state) {
        uiHandler.post(new DownloadStateNotifier(this, itemId, cid, isAlbum, state));
    }

    /**
     * onDownload and onChanged both end in the same state-change event; extra is not forwarded.
     */
    @Override
    public void onDownload(int cid, int itemId, boolean isAlbum, int state,
                           int extra) {
        postChangedEvent(cid, itemId, isAlbum, state);
    }

    /**
     * The file name is not forwarded; listeners get only ids, the album flag, progress and total.
     */
    @Override
    public void onProgress(int cid, int itemId, boolean isAlbum,
                           String filename, int progress, int total) {
        postProgressEvent(cid, itemId, isAlbum, progress, total);
    }

    @Override
    public void onChanged(int cid, int itemId, boolean isAlbum, int state) {
        postChangedEvent(cid, itemId, isAlbum, state);
    }

    /**
     * Builds music path, separator, file name, "_", cid and then the result of Utils.getFileType
     * appended without a separator; a null or empty url, file name or file type gives null.
     */
    public String getAudioFilename(int cid, String url, String filename) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filename)) {
            return null;
        }
        String type = Utils.getFileType(url);
        if (type == null || TextUtils.isEmpty(type)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(Config.getMusicPath());
        sb.append(File.separator);
        sb.append(filename);
        sb.append("_");
        sb.append(cid);
        sb.append(type);
        return sb.toString();
    }

    /**
     * Posts the report with cid as "type", filename as "url" and fileType as "errorMsg"; the album
     * id, url and name go only to the listener.
     */
    public int reportFileNotExit(int cid, long itemId, String filename,
                                 int fileType, int albumId, String albumUrl, String albumName) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", cid);
        params.put("itemId", itemId);
        params.put("url", filename);
        params.put("errorMsg", fileType);
        AlbumAudiosRefreshListener listener = new AlbumAudiosRefreshListener(this, albumId, albumUrl, albumName);
        return mRPCClient.runPost("/lib/item/report/file/notexit", params,
                null, CommonRes.class, listener);
    }

    public static class DownloadItemType {
            public static final int TYPE_AUDIO = 0;
            public static final int TYPE_ALBUM = 1;
        }

    /**
     * Negative type codes kept apart from the plain types 2 and 5, which updateLikedState treats
     * alike when updating recipes and albums.
     */
    public static class TreasuryExtraType {
            public static final int TYPE_RECOMM_RECIPE = -1000;
            public static final int TYPE_RECOMM_ALBUM = -1001;
        }

    /**
     * Values of downState on download items; getUnDownAlbums and getUnDownMusics treat anything
     * other than DONE as unfinished, and WAITING is the state given to newly inserted rows.
     */
    public static class DownloadState {
            public static final int DONE = 0;
            public static final int WAITING = 1;
            public static final int DOWNLOADING = 2;
            public static final int FAILED = 3;
            public static final int CANCEL = 4;
            public static final int PAUSE = 5;
        }

    public static class TreasuryExtraCid {
            public static final int REFRESH_ALBUM_CID = -1000;
        }
}
