/*
 * Handles engine replies to the search activity's two kinds of request. The message's requestId is
 * compared first with the page request id and then with the search request id. A page reply goes
 * to appendResultsFor, while a search reply clears the stored search id and goes to
 * refreshResultsFor. In both branches the reply's SearchItem list is decoded with Gson into
 * ForumGroup or Topic objects, chosen by the activity's current search type, and a more flag is
 * set when the list holds at least the requested count.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumSearchItemListRes;
import com.bravero.webser.forum.api.IForum;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumSearchListActivity;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ForumSearchResultMessageListener implements BTMessageLooper.OnMessageListener {

    final ForumSearchListActivity searchActivity;

    public ForumSearchResultMessageListener(ForumSearchListActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle bundle = msg.getData();
        int requestId = bundle.getInt("requestId", 0);
        List<SearchItem> results = null;
        List<ForumGroup> groups = null;
        List<Topic> topics = null;
        int count = 0;
        boolean hasMoreGroup = false;
        // The state is reset to 0 for every message before the id check, so replies to stale
        // requests also change it.
        ForumSearchListActivity.setStateFor(searchActivity, 0);
        if (ForumSearchListActivity.getPageRequestId(searchActivity) != 0
                && ForumSearchListActivity.getPageRequestId(searchActivity) == requestId) {
            // On failure results stays null, yet the activity is still called, with null lists and
            // the more flag false.
            if (ForumSearchListActivity.isMessageOK(msg)) {
                // When the message is OK, obj is cast to ForumSearchItemListRes; a null obj leaves
                // results null.
                ForumSearchItemListRes res = (ForumSearchItemListRes) msg.obj;
                if (res != null) {
                    results = res.getList();
                }
            }
            // Search types other than group and topic leave both lists null.
            if (ForumSearchListActivity.getSearchType(searchActivity) == IForum.FORUM_SEARCH_TYPE_GROUP.intValue()) {
                if (results != null) {
                    Gson gson = GsonUtil.createGson();
                    for (int i = 0; i < results.size(); i++) {
                        SearchItem item = results.get(i);
                        // Items with null or empty data are skipped, and a parse exception is
                        // caught so only that item drops out.
                        if (item != null
                                && !TextUtils.isEmpty(item.getData())) {
                            ForumGroup group = null;
                            try {
                                group = gson.fromJson(item.getData(), ForumGroup.class);
                            } catch (Exception e) {
                            }
                            if (group != null) {
                                // The list is created on first use, so a reply with no decodable
                                // item passes null rather than an empty list.
                                if (groups == null) {
                                    groups = new ArrayList<>();
                                }
                                groups.add(group);
                            }
                        }
                    }
                }
            } else if (ForumSearchListActivity.getSearchType(searchActivity) == IForum.FORUM_SEARCH_TYPE_TOPIC.intValue()) {
                if (results != null) {
                    Gson gson = GsonUtil.createGson();
                    for (int i = 0; i < results.size(); i++) {
                        SearchItem item = results.get(i);
                        if (item != null
                                && !TextUtils.isEmpty(item.getData())) {
                            Topic topic = null;
                            try {
                                topic = gson.fromJson(item.getData(), Topic.class);
                            } catch (Exception e) {
                            }
                            if (topic != null) {
                                if (topics == null) {
                                    topics = new ArrayList<>();
                                }
                                topics.add(topic);
                            }
                        }
                    }
                }
            }
            count = bundle.getInt("count", 0);
            if (results != null) {
                // For example, count 20 with 20 results gives true and 12 results gives false;
                // with the default count 0, any non-null list gives true.
                hasMoreGroup = results.size() >= count;
            }
            ForumSearchListActivity.appendResultsFor(searchActivity, groups, topics, hasMoreGroup);
        } else if (ForumSearchListActivity.getSearchRequestId(searchActivity) != 0
                && ForumSearchListActivity.getSearchRequestId(searchActivity) == requestId) {
            // Cleared before processing, so a repeated reply with the same id falls through both
            // branches afterwards.
            ForumSearchListActivity.setSearchRequestId(searchActivity, 0L);
            if (ForumSearchListActivity.isMessageOK(msg)) {
                ForumSearchItemListRes res = (ForumSearchItemListRes) msg.obj;
                if (res != null) {
                    results = res.getList();
                }
            }
            // Same more rule as the page branch, computed here before decoding; decoding does not
            // change results, so the order does not affect the flag.
            count = bundle.getInt("count", 0);
            if (results != null) {
                hasMoreGroup = results.size() >= count;
            }
            if (ForumSearchListActivity.getSearchType(searchActivity) == IForum.FORUM_SEARCH_TYPE_GROUP.intValue()) {
                if (results != null) {
                    Gson gson = GsonUtil.createGson();
                    for (int i = 0; i < results.size(); i++) {
                        SearchItem item = results.get(i);
                        if (item != null
                                && !TextUtils.isEmpty(item.getData())) {
                            ForumGroup group = null;
                            try {
                                group = gson.fromJson(item.getData(), ForumGroup.class);
                            } catch (Exception e) {
                            }
                            if (group != null) {
                                if (groups == null) {
                                    groups = new ArrayList<>();
                                }
                                groups.add(group);
                            }
                        }
                    }
                }
            } else if (ForumSearchListActivity.getSearchType(searchActivity) == IForum.FORUM_SEARCH_TYPE_TOPIC.intValue()) {
                if (results != null) {
                    Gson gson = GsonUtil.createGson();
                    for (int i = 0; i < results.size(); i++) {
                        SearchItem item = results.get(i);
                        if (item != null
                                && !TextUtils.isEmpty(item.getData())) {
                            Topic topic = null;
                            try {
                                topic = gson.fromJson(item.getData(), Topic.class);
                            } catch (Exception e) {
                            }
                            if (topic != null) {
                                if (topics == null) {
                                    topics = new ArrayList<>();
                                }
                                topics.add(topic);
                            }
                        }
                    }
                }
            }
            // As with paging, each list is null when nothing was decoded or the search type is
            // neither group nor topic.
            ForumSearchListActivity.refreshResultsFor(searchActivity, groups, topics, hasMoreGroup);
        }
    }

}
