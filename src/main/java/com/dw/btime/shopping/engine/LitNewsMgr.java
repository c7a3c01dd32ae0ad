/*
 * Keeps two in-memory news lists, the loaded news pages and the user's favourites, and sends the
 * requests that fill and change them. Each request method builds its parameters and passes a
 * response listener made with this manager to mRPCClient; those listeners write results back
 * through the static get and set methods. Reads go to the lists first and fall back to LitNewsDao,
 * and deleteAll clears both the store and the lists.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;
import android.text.TextUtils;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.library.api.LibArticleRes;
import com.bravero.webser.news.api.LibNewsDataListRes;
import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.engine.dao.LitNewsDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.NewsEmptyResponseListener;
import unnamed.NewsLikeResponseListener;
import unnamed.NewsPageResponseListener;
import unnamed.NewsRefreshResponseListener;
import unnamed.NewsUnlikeResponseListener;

/**
 * News manager: pages the news list (/news/get) and the user's favourite news
 * (/news/favorite/get), adds and removes favourites, and looks a news item up by id. The first
 * page of news is also kept in LitNewsDao so the list shows at once on the next start.
 */
public class LitNewsMgr extends BaseMgr {
    public static final int NEWS_REQUEST_COUNT = 20;

    /**
     * Null until a page arrives or getLitNewsList finds stored news.
     */
    private List<NewsData> litNewsCache;
    /**
     * Null until a listener sets it or getFavoriteNews makes it empty.
     */
    private List<NewsData> favoriteNews;

    public LitNewsMgr() {
        super("RPC-LitNewsMgr");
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
     * These static accessors let the response listeners reach the private lists; they hand back
     * the lists themselves, so changes made through them change the cache.
     */
    public static List getLitNewsCache(LitNewsMgr mgr) {
        return mgr.litNewsCache;
    }

    public static void setLitNewsCache(LitNewsMgr mgr, List list) {
        mgr.litNewsCache = list;
    }

    public static List getFavoriteNews(LitNewsMgr mgr) {
        // Unlike getFavoriteList, this never returns null: a missing list is created empty and
        // kept.
        if (mgr.favoriteNews == null) {
            mgr.favoriteNews = new ArrayList<NewsData>();
        }
        return mgr.favoriteNews;
    }

    public static void setFavoriteNews(LitNewsMgr mgr, List list) {
        mgr.favoriteNews = list;
    }

    /**
     * After a favourite is added, the news item (when it is known here) goes to the front of the
     * favourite list, once.
     */
    public static void addFavorite(LitNewsMgr mgr, int newsId) {
        // indexOf treats a null list as empty, so the first favourite still passes this check, and
        // getFavoriteNews creates the list below.
        if (indexOf(mgr.favoriteNews, newsId) >= 0) {
            return;
        }
        // getLitNew looks in the news pages, then the favourites, then the store; an item found
        // nowhere is not added.
        NewsData news = mgr.getLitNew(newsId);
        if (news != null) {
            getFavoriteNews(mgr).add(0, news);
        }
    }

    public static void removeFavorite(LitNewsMgr mgr, int newsId) {
        int index = indexOf(mgr.favoriteNews, newsId);
        if (index >= 0) {
            mgr.favoriteNews.remove(index);
        }
    }

    /**
     * Returns the first position whose item id equals newsId; null lists, null items and null ids
     * never match, and -1 means not found.
     */
    private static int indexOf(List<NewsData> list, int newsId) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                NewsData news = list.get(i);
                if (news != null && news.getId() != null && news.getId().intValue() == newsId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same naming as the treasury's image cache: the URL's hashCode plus ".jpg" under the news
     * cache folder; an empty URL gives an empty name.
     */
    public static String getLocalCacheFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // hashCode can be negative, so a name such as -1234.jpg is possible.
        return Config.getLitNewsCachePath() + File.separator + url.hashCode() + ".jpg";
    }

    /**
     * The news shown in the list: the pages loaded since start, or else the stored first page.
     */
    public List<NewsData> getLitNewsList() {
        if (litNewsCache == null) {
            // An empty stored list leaves the field null, so the store is asked again on the next
            // call.
            List<NewsData> stored = LitNewsDao.Instance().queryNewsList(null);
            if (stored != null && !stored.isEmpty()) {
                litNewsCache = stored;
            }
        }
        return litNewsCache;
    }

    public List<NewsData> getFavoriteList() {
        return favoriteNews;
    }

    public NewsData getLitNew(int id) {
        int index = indexOf(litNewsCache, id);
        if (index >= 0) {
            return litNewsCache.get(index);
        }
        index = indexOf(favoriteNews, id);
        if (index >= 0) {
            return favoriteNews.get(index);
        }
        // Whatever the store returns is passed on without being added to either list.
        return LitNewsDao.Instance().queryNew(id);
    }

    /**
     * Stores the changed item and puts it in place of the old copy in both lists.
     */
    public void updateLitNew(NewsData news) {
        if (news == null || news.getId() == null) {
            return;
        }
        // The store is written even when the item is in neither list, and neither list gains it.
        LitNewsDao.Instance().updateNew(news);
        int id = news.getId().intValue();
        int index = indexOf(litNewsCache, id);
        if (index >= 0) {
            litNewsCache.set(index, news);
        }
        index = indexOf(favoriteNews, id);
        if (index >= 0) {
            favoriteNews.set(index, news);
        }
    }

    public void deleteAll() {
        LitNewsDao.Instance().deleteAll();
        // With both fields null, getLitNewsList reads the now empty store again, and
        // getFavoriteNews starts a new empty list.
        litNewsCache = null;
        favoriteNews = null;
    }

    /**
     * Asks for count news items; start is the id to continue below (0 for the first page).
     * refresh replaces the list (and the stored first page), otherwise the page is appended.
     */
    public int refreshLitNewsList(int count, long start, boolean refresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", count);
        // start is left out for 0 or less, which asks for the first page.
        if (start > 0) {
            params.put("start", start);
        }
        NewsRefreshResponseListener listener = new NewsRefreshResponseListener(this, refresh, count);
        return mRPCClient.runGet("/news/get", params, LibNewsDataListRes.class, listener, null);
    }

    /**
     * Same paging as refreshLitNewsList, for the user's favourite news.
     */
    public int requestFavoriteNews(int count, long start, boolean refresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", count);
        if (start > 0) {
            params.put("start", start);
        }
        NewsPageResponseListener listener = new NewsPageResponseListener(this, refresh, count);
        return mRPCClient.runGet("/news/favorite/get", params, LibNewsDataListRes.class, listener, null);
    }

    public int requestAddFavorite(int id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The id goes as itemId, and the listener is given it too, so the reply can be tied to
        // this item.
        params.put("itemId", id);
        NewsLikeResponseListener listener = new NewsLikeResponseListener(this, id);
        return mRPCClient.runPost("/news/favorite/add", params, null, CommonRes.class, listener);
    }

    public int requestRemoveFavorite(int id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("itemId", id);
        NewsUnlikeResponseListener listener = new NewsUnlikeResponseListener(this, id);
        return mRPCClient.runPost("/news/favorite/del", params, null, CommonRes.class, listener);
    }

    /**
     * A news item is a library article: the reader (TreasuryWebActivity, type 1008) receives it
     * on the article path.
     */
    public int requestNewById(int id, String secret) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("secret", secret);
        NewsEmptyResponseListener listener = new NewsEmptyResponseListener(this);
        return mRPCClient.runGet("/lib/article/get/by/id", params, LibArticleRes.class, listener, null);
    }
}
