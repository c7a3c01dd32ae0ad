/*
 * Handles an article-list reply for one category, keyed by type 0. On success, a refresh replaces
 * the stored type-0 articles in TreasuryDao, and afterResponse refreshes TreasuryMgr's article
 * cache. It also feeds the reply's topic users and topics into the forum manager's caches. Topics
 * arrive as SearchItems whose data strings are parsed with Gson; a non-refresh page only appends
 * articles to the cached list.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibArticleListRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.engine.dao.TreasuryDao;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TreasuryArticleListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    private final boolean refresh;
    private final int categoryId;
    public TreasuryArticleListener(TreasuryMgr treasuryMgr, boolean refresh, int categoryId) {
        this.treasuryMgr = treasuryMgr;
        this.refresh = refresh;
        this.categoryId = categoryId;
    }

    @Override
    public void onResponse(int msgId, int code, Object obj) {
        if(code == 0){
            LibArticleListRes res = (LibArticleListRes) obj;
            if(res != null){
                if(refresh){
                    // Only a refresh touches the database: the old rows for this category are
                    // deleted before the new list is inserted.
                    TreasuryDao.Instance().deteleByType(0, categoryId, 0L);
                    TreasuryDao.Instance().insertArticles(res.getList(), categoryId);
                }
            }
        }
    }

    @Override
    public void afterResponse(int msgId, int code, Object obj, Bundle data) {
        if(code == 0){
            treasuryMgr.setRefreshTime(0, categoryId, 0L);
            LibArticleListRes res = (LibArticleListRes) obj;
            if(res != null){
                List<LibArticle> list = res.getList();
                String key = TreasuryMgr.getCacheKey(categoryId, 0);
                if(refresh){
                    if(TreasuryMgr.getArticleCache(treasuryMgr) == null){
                        TreasuryMgr.setArticleCache(treasuryMgr, new HashMap<String, List<LibArticle>>());
                    }
                    // The key is cleared and set to the reply's list, so a refresh discards
                    // earlier pages; a null list is stored as null.
                    TreasuryMgr.getArticleCache(treasuryMgr).remove(key);
                    TreasuryMgr.getArticleCache(treasuryMgr).put(key, list);
                    ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                    forumMgr.addUsersToCache(res.getTopicUserList());
                    // This stays null unless at least one topic parses, so addTopicsToCache may be
                    // handed null when the reply has no usable topics.
                    List<Topic> topics = null;
                    List<SearchItem> items = res.getTopicList();
                    if(items != null){
                        Gson gson = GsonUtil.createGson();
                        for(int i = 0 ; i < items.size(); i++){
                            SearchItem item = items.get(i);
                            // Items with no data string are skipped without parsing.
                            if(item == null || TextUtils.isEmpty(item.getData())){
                                continue;
                            }
                            Topic topic = null;
                            // A data string that Gson cannot parse leaves topic null, and that
                            // item is dropped instead of stopping the loop.
                            try {
                                topic = gson.fromJson(item.getData(), Topic.class);
                            }catch (Exception e){

                            }
                            if(topic != null){
                                if(topics == null){
                                    topics = new ArrayList<Topic>();
                                }
                                topics.add(topic);
                            }
                        }
                    }
                    // This is called on every successful refresh with the fixed arguments shown,
                    // whether or not any topic was parsed.
                    forumMgr.addTopicsToCache(-100L,
                            "scope_search", 0L, topics);
                }else {
                    if(list != null) {
                        if (TreasuryMgr.getArticleCache(treasuryMgr) == null) {
                            TreasuryMgr.setArticleCache(treasuryMgr, new HashMap<String, List<LibArticle>>());
                        }
                        // Example: 20 cached articles plus a 20-article page leave 40 under the
                        // key; with no entry yet, a fresh list holds just the 20.
                        List<LibArticle> oldList = TreasuryMgr.getArticleCache(treasuryMgr).get(key);
                        if (oldList == null) {
                            oldList = new ArrayList<>();
                        }
                        oldList.addAll(list);
                        TreasuryMgr.getArticleCache(treasuryMgr).remove(key);
                        TreasuryMgr.getArticleCache(treasuryMgr).put(key, oldList);
                    }
                }
            }
        }
        // Set regardless of the reply code.
        data.putInt("count", 20);
    }
}
