/*
 * Acts on the choice made in a message item's popup menu. The label at the tapped index is
 * compared with each stored action label, and the first match chooses the action. The actions are:
 * call showItemMenu, open topic detail, show the follow dialog, turn on message receiving for the
 * topic, or show the delete dialog. The topic detail path fills an Intent from the item's topic
 * and also passes that topic to the forum manager before starting the activity.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.view.ForumMsgListView;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

public class ForumMsgItemMenuListener implements OnDlgListItemClickListener {
    /**
     * Menu entries in display order; the position given to onListItemClick indexes into this
     * array.
     */
    private final String[] labels;
    final ForumMsgListView msgListView;
    private final String receiverLabel;
    private final String reportLabel;
    private final String deleteLabel;
    private final ForumTopicDetailItem item;
    private final long ownerUid;
    private final long topicId;
    private final String viewProfileLabel;
    private final String viewTopicLabel;
    private final long groupId;

    public ForumMsgItemMenuListener(ForumMsgListView tempListView, String[] labels, String viewProfile, ForumTopicDetailItem item, String viewTopic, String deleteTopic, String receiverMsg, long topicId, long ownerUid, long groupId, String reportTopic) {
        this.msgListView = tempListView;
        this.labels = labels;
        this.viewProfileLabel = viewProfile;
        this.item = item;
        this.viewTopicLabel = viewTopic;
        this.deleteLabel = deleteTopic;
        this.receiverLabel = receiverMsg;
        this.topicId = topicId;
        this.ownerUid = ownerUid;
        this.groupId = groupId;
        this.reportLabel = reportTopic;
    }

    public void onListItemClick(int position) {
        // Any position outside the label array does nothing.
        if (position >= 0 && position < this.labels.length) {
            ForumMgr mgr = BTEngine.singleton().getForumMgr();
            String label = this.labels[position];
            // Labels are matched by string equality in a fixed order, so if two stored labels were
            // equal, only the first branch would ever run.
            if (this.viewProfileLabel.equals(label)) {
                ForumMsgListView.showItemMenu(this.msgListView, this.item);
            } else if (this.viewTopicLabel.equals(label)) {
                // An item without a topic leaves this entry with no effect.
                if (this.item.topic != null) {
                    Intent intent = new Intent(ForumMsgListView.accessActivity(this.msgListView), ForumTopicDetailActivity.class);
                    if (this.item.topic.getTid() != null) {
                        intent.putExtra("forum_topic_id", this.item.topic.getTid());
                    }
                    intent.putExtra("forum_topic_title", this.item.topic.getTitle());
                    if (this.item.topic.getPostNum() != null) {
                        // The post count is passed reduced by one: a topic with 10 posts sends 9.
                        intent.putExtra("forum_topic_post_num", this.item.topic.getPostNum().intValue() - 1);
                    }
                    if (this.item.topic.getOwnerPost() != null) {
                        intent.putExtra("forum_topic_own_post_num", this.item.topic.getOwnerPost());
                    }
                    if (this.item.topic.getPhotoPost() != null) {
                        intent.putExtra("forum_topic_photo_post_num", this.item.topic.getPhotoPost());
                    }
                    if (this.item.topic.getUid() != null) {
                        intent.putExtra("owner_id", this.item.topic.getUid());
                    }
                    if (this.item.topic.getReceiveMsg() != null) {
                        intent.putExtra("forum_topic_receiver_msg", this.item.topic.getReceiveMsg());
                    }
                    if (this.item.topic.getGroupid() != null) {
                        intent.putExtra("forum_topic_group_id", this.item.topic.getGroupid());
                    }
                    // Group name, the frommsg flag and a tag id of -1 are always added, even when
                    // the topic fields above were null.
                    intent.putExtra("forum_topic_group_name", this.item.groupName);
                    intent.putExtra("frommsg", true);
                    intent.putExtra("forum_topic_group_tag_id", -1);
                    // The forum manager receives the topic before the detail activity starts.
                    mgr.setMsgTopic(this.item.topic);
                    ForumMsgListView.accessActivity(this.msgListView).startActivity(intent);
                }
            } else if (this.deleteLabel.equals(label)) {
                // Uses the item's own tId and pId, not the topicId and groupId given to the
                // constructor.
                ForumMsgListView.accessShowFollowDialog(this.msgListView, false, this.item.tId, this.item.pId);
            } else if (this.receiverLabel.equals(label)) {
                // Turns message receiving on for this topic, then shows a wait dialog while the
                // request is handled.
                mgr.updateTopicReceiver(this.topicId, true, this.ownerUid, this.groupId);
                ForumMsgListView.accessShowWaitDlg(this.msgListView);
            } else if (this.reportLabel.equals(label)) {
                // Uses the constructor's topicId, ownerUid and groupId.
                ForumMsgListView.accessShowDeleteDialog(this.msgListView, this.topicId, this.ownerUid, this.groupId);
            }
        }
    }
}
