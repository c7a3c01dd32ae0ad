/*
 * Caches forum data from a search reply in ForumMgr. When loadTopics is set, it adds the topic
 * users, parses each search item's JSON data into a Topic with Gson and stores the parsed topics
 * under the "scope_search" scope. Otherwise it only caches the topic users when there are any. A
 * count of 20 is put into outData in every case.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.library.api.LibSearchItemListRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchResultListener implements OnResponseListener {
    private final boolean loadTopics;
    final TreasuryMgr mgr;

    public SearchResultListener(TreasuryMgr treasuryMgr, boolean z) {
        this.mgr = treasuryMgr;
        this.loadTopics = z;
    }

    @Override
    public void onResponse(int transId, int errorCode, Object responseObj) {
    }

    @Override
    public void afterResponse(int transId, int errorCode, Object responseObj, Bundle outData) {
        if (errorCode == 0) {
            ForumMgr fMgr = BTEngine.singleton().getForumMgr();
            LibSearchItemListRes res = (LibSearchItemListRes) responseObj;
            if (res != null) {
                if (this.loadTopics) {
                    fMgr.addUsersToCache(res.getTopicUserList());
                    List<SearchItem> sts = res.getTopicList();
                    // Stays null when no item parses, so addTopicsToCache can receive null rather
                    // than an empty list.
                    List<Topic> topics = null;
                    if (sts != null) {
                        Gson gson = GsonUtil.createGson();
                        for (int i = 0; i < sts.size(); i++) {
                            SearchItem st = (SearchItem) sts.get(i);
                            if (st != null) {
                                // Items with empty data are skipped, and items whose JSON fails to
                                // parse are dropped by the catch, so one bad entry does not stop
                                // the rest.
                                if (!TextUtils.isEmpty(st.getData())) {
                                    Topic topic = null;
                                    try {
                                        topic = (Topic) gson.fromJson(st.getData(), Topic.class);
                                    } catch (Exception e) {
                                    }
                                    if (topic != null) {
                                        if (topics == null) {
                                            topics = new ArrayList();
                                        }
                                        topics.add(topic);
                                    }
                                }
                            }
                        }
                    }
                    // Also reached when the reply has no topic list, in which case null is passed
                    // as the topics.
                    fMgr.addTopicsToCache(-100, "scope_search", 0, topics);
                } else if (res != null && res.getTopicUserList() != null && !res.getTopicUserList().isEmpty()) {
                    fMgr.addUsersToCache(res.getTopicUserList());
                }
            }
        }
        outData.putInt("count", 20);
    }
}
