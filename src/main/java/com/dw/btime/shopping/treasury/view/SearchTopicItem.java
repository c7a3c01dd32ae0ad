/*
 * Builds a search-result row by parsing each result's JSON data into a Topic and keeping up to
 * four topics in topic1 to topic4, in result order, while count and hasMore describe the whole
 * result list.
 */
package com.dw.btime.shopping.treasury.view;

import android.text.TextUtils;

import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.Common;

import java.util.List;

public class SearchTopicItem extends Common.Item {
    public boolean top;
    public int count;
    public boolean hasMore;
    public Topic topic1;
    public Topic topic2;
    public Topic topic3;
    public Topic topic4;

    public SearchTopicItem(List<SearchItem> items, int max, int itemType) {
        super(itemType);
        if(items != null) {
            count = items.size();
            // hasMore is true only when the list is longer than max, and count includes null,
            // empty and unparsable entries; for example 5 results with max 4 give count 5 and
            // hasMore true.
            hasMore = items.size() > max;
            for (int i = 0; i < items.size(); i++) {
                SearchItem item = items.get(i);
                if (item == null || TextUtils.isEmpty(item.getData())) {
                    continue;
                }
                Topic t = null;
                try {
                    t = GsonUtil.createGson().fromJson(item.getData(), Topic.class);
                }catch (Exception e){}
                if(t != null) {
                    if (topic1 == null) {
                        topic1 = t;
                    } else if (topic1 != null && topic2 == null) {
                        topic2 = t;
                    } else if (topic1 != null && topic2 != null && topic3 == null) {
                        topic3 = t;
                    } else if (topic1 != null && topic2 != null && topic3 != null && topic4 == null) {
                        topic4 = t;
                    } else if (topic1 != null && topic2 != null && topic3 != null && topic4 != null) {
                        // Reached when a fifth topic parses with all four slots full, which ends
                        // the scan early.
                        return;
                    }
                }
            }
        }
    }
}
