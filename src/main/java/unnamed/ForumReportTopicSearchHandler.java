/*
 * Handles a topic search reply on the report topic list, turning search hits into topics and
 * appending them. Only a reply whose request id equals the non-zero load request id is used; any
 * other reply changes nothing beyond the state reset at the start. Each hit's data string is
 * parsed as JSON into a Topic with Gson. A failed reply shows no error and instead appends a null
 * list with a false end flag.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.forum.api.ForumSearchItemListRes;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumReportTopicListActivity;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ForumReportTopicSearchHandler implements OnMessageListener {
    final ForumReportTopicListActivity activity;

    public ForumReportTopicSearchHandler(final ForumReportTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle args = msg.getData();
        int requestId = args.getInt("requestId", 0);
        ForumReportTopicListActivity.setState(activity, 0, false, false);

        List<Topic> topicList = null;
        boolean topicListEnd = false;
        if (ForumReportTopicListActivity.getLoadRequestId(activity) != 0 &&
                ForumReportTopicListActivity.getLoadRequestId(activity) == requestId) {
            List<SearchItem> list = null;
            if (ForumReportTopicListActivity.isMessageOK(msg)) {
                ForumSearchItemListRes res = (ForumSearchItemListRes) msg.obj;
                if (res != null) {
                    list = res.getList();
                }
            }
            if (list != null) {
                Gson gson = GsonUtil.createGson();
                for (int i = 0; i < list.size(); ++i) {
                    SearchItem item = list.get(i);
                    // Hits that are null or have empty data are skipped, and a parse failure is
                    // caught, so only that hit is dropped while the loop goes on.
                    if (item != null && !TextUtils.isEmpty(item.getData())) {
                        Topic topic = null;
                        try {
                            topic = (Topic) gson.fromJson(item.getData(), Topic.class);
                        } catch (Exception ex) {
                        }
                        if (topic != null) {
                            // The list is created lazily, so a reply with no usable hits appends
                            // null rather than an empty list.
                            if (topicList == null) {
                                topicList = new ArrayList<Topic>();
                            }
                            topicList.add(topic);
                        }
                    }
                }
            }
            int count = args.getInt("count", 0);
            // End is judged on the raw hit count, not on the parsed topics. For example, with
            // count 10, ten hits of which two fail to parse append 8 topics with end true.
            if (list != null && list.size() >= count) {
                topicListEnd = true;
            }
            ForumReportTopicListActivity.appendTopics(activity, topicList, topicListEnd);
        }
    }
}
