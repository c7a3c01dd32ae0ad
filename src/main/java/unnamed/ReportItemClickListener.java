/*
 * Handles taps on the report list. A type 0 row is a topic, and opens ForumTopicDetailActivity
 * with the topic's fields as extras. A type 1 row loads more reports, continuing from the last
 * tid. The adapter and list view are read from the activity, and taps do nothing while there is no
 * adapter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.forum.ForumReportMgrActivity;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.view.Common;

public class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final ForumReportMgrActivity activity;

    public ReportItemClickListener(ForumReportMgrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ForumReportMgrActivity.getAdapter(activity) != null) {
            // List positions count header views, so the header count is subtracted to get the
            // adapter index; with one header, position 3 becomes adapter item 2.
            int index = position - ForumReportMgrActivity.getListView(activity).getHeaderViewsCount();
            Common.Item item = (Common.Item) ForumReportMgrActivity.getAdapter(activity).getItem(index);
            // If the adapter returns null for the index, the tap does nothing.
            if (item != null) {
                if (item.type == 0) {
                    ForumTopicDetailItem topicItem = (ForumTopicDetailItem) item;
                    if (topicItem.topic != null) {
                        Intent intent = new Intent(activity, ForumTopicDetailActivity.class);
                        // The topic's nullable fields are copied into extras only when they are
                        // set.
                        if (topicItem.topic.getTid() != null) {
                            intent.putExtra("forum_topic_id", topicItem.topic.getTid());
                        }
                        intent.putExtra("forum_topic_title", topicItem.topic.getTitle());
                        if (topicItem.topic.getPostNum() != null) {
                            // Sent as the stored post count minus one, so 10 becomes 9.
                            intent.putExtra("forum_topic_post_num", topicItem.topic.getPostNum() - 1);
                        }
                        if (topicItem.topic.getOwnerPost() != null) {
                            intent.putExtra("forum_topic_own_post_num", topicItem.topic.getOwnerPost());
                        }
                        if (topicItem.topic.getPhotoPost() != null) {
                            intent.putExtra("forum_topic_photo_post_num", topicItem.topic.getPhotoPost());
                        }
                        if (topicItem.topic.getUid() != null) {
                            intent.putExtra("owner_id", topicItem.topic.getUid());
                        }
                        if (topicItem.topic.getReceiveMsg() != null) {
                            intent.putExtra("forum_topic_receiver_msg", topicItem.topic.getReceiveMsg());
                        }
                        // The group id comes from the activity, the scope is always "report" and
                        // the tag id is always -1 for topics opened here.
                        intent.putExtra("forum_topic_group_id", ForumReportMgrActivity.getGroupId(activity));
                        intent.putExtra("scope", "report");
                        intent.putExtra("forum_topic_group_tag_id", -1);
                        activity.startActivity(intent);
                    }
                } else if (item.type == 1) {
                    // A type 1 row fetches the next page of reports after the last loaded tid.
                    ForumReportMgrActivity.loadMore(activity, ForumReportMgrActivity.getLastTid(activity));
                }
            }
        }
    }
}
