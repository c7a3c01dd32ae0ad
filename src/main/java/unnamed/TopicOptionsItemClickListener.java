/*
 * Handles a choice in the topic options list dialog. The tapped index picks a string from options,
 * and that string is compared with the label strings passed to the constructor to choose an
 * action. Most branches send a forum manager request keyed by the activity's topic id, often with
 * its group id or scope, and then show the wait dialog. Others hand off to activity helpers that
 * confirm or open an editor. Options and labels must be built from the same strings, because text
 * equality alone links a row to its action.
 */
package unnamed;

import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class TopicOptionsItemClickListener implements BTDialog.OnDlgListItemClickListener {
    final  ForumTopicDetailActivity activity;
    /**
     * The dialog rows in display order. An index selects the text, which is then matched against
     * the label fields.
     */
    private final String[] options;
    private final String labelIgnore;
    private final String labelEdit;
    private final String labelOwnPost;
    private final String labelPostPiece;
    private final String labelDeleteTopic;
    private final String labelDeleteTopicOpt;
    private final String labelAddSelected;
    private final String labelRemoveSelected;
    private final String labelIgnoreReport;
    private final String labelSetTop;
    /**
     * Read only by the labelSetTop branch, for its group id when the activity's group id is
     * negative.
     */
    private final Topic topic;
    private final String labelCancelTop;
    private final String labelUpdateReceiver;
    private final String labelShowHistory;
    private final String labelTopTopic;
    private final String labelRemoveTop;
    private final String labelRecommend;
    /**
     * Passed unchanged to refreshOptRecommendAdd.
     */
    private final long recommendId;

    public TopicOptionsItemClickListener(ForumTopicDetailActivity activity, String[] options, String labelIgnore, String labelEdit, String labelOwnPost, String labelPostPiece, String labelDeleteTopic, String labelDeleteTopicOpt, String labelAddSelected, String labelRemoveSelected, String labelIgnoreReport, String labelSetTop, Topic topic, String labelCancelTop, String labelUpdateReceiver, String labelShowHistory, String labelTopTopic, String labelRemoveTop, String labelRecommend, long recommendId) {
        this.activity = activity;
        this.options = options;
        this.labelIgnore = labelIgnore;
        this.labelEdit = labelEdit;
        this.labelOwnPost = labelOwnPost;
        this.labelPostPiece = labelPostPiece;
        this.labelDeleteTopic = labelDeleteTopic;
        this.labelDeleteTopicOpt = labelDeleteTopicOpt;
        this.labelAddSelected = labelAddSelected;
        this.labelRemoveSelected = labelRemoveSelected;
        this.labelIgnoreReport = labelIgnoreReport;
        this.labelSetTop = labelSetTop;
        this.topic = topic;
        this.labelCancelTop = labelCancelTop;
        this.labelUpdateReceiver = labelUpdateReceiver;
        this.labelShowHistory = labelShowHistory;
        this.labelTopTopic = labelTopTopic;
        this.labelRemoveTop = labelRemoveTop;
        this.labelRecommend = labelRecommend;
        this.recommendId = recommendId;
    }

    @Override
    public void onListItemClick(int i) {
        // An index outside the options array does nothing.
        if (i >= 0 && i < options.length) {
            String key = options[i];
            // A row equal to labelIgnore does nothing. Labels are tested in the order below and
            // the first match wins, so if two labels share the same text only the earlier branch
            // can run.
            if (!labelIgnore.equals(key)) {
                if (labelEdit.equals(key)) {
                    // This branch calls callConfirmBlacklist with true, the topic id and 0L.
                    ForumTopicDetailActivity.callConfirmBlacklist(activity, true,
                            ForumTopicDetailActivity.getTopicId(activity), 0L);
                } else if (labelOwnPost.equals(key)) {
                    // The first list item is taken only when its type is 0, which marks a
                    // ForumTopicDetailItem; otherwise detailItem stays null.
                    ForumTopicDetailItem detailItem = null;
                    if (ForumTopicDetailActivity.getItems(activity) != null) {
                        if (((Common.Item) ForumTopicDetailActivity.getItems(activity).get(0)).type == 0) {
                            detailItem = (ForumTopicDetailItem) ForumTopicDetailActivity.getItems(activity).get(0);
                        }
                    }
                    ForumUserInfo topicUser = null;
                    if (detailItem != null) {
                        topicUser = detailItem.userInfo;
                    }
                    // Goes ahead only when the author's uid is present and equals the current
                    // user's uid. For example, author uid 42 with current uid 42 opens the topic
                    // select confirmation, while author uid 42 with current uid 7, or a missing
                    // author, shows str_forum_only_author.
                    if (topicUser != null && topicUser.getUid() != null && topicUser.getUid().longValue() == BTEngine.singleton().getUserMgr().getUID()) {
                        ForumTopicDetailActivity.callConfirmTopicSelect(activity, detailItem, true);
                    } else {
                        CommonUI.showTipInfo(activity, R.string.str_forum_only_author);
                    }
                } else if (labelPostPiece.equals(key)) {
                    // Same first-item lookup as above; the editor helper may receive null.
                    ForumTopicDetailItem detailItem = null;
                    if (ForumTopicDetailActivity.getItems(activity) != null) {
                        if (((Common.Item) ForumTopicDetailActivity.getItems(activity).get(0)).type == 0) {
                            detailItem = (ForumTopicDetailItem) ForumTopicDetailActivity.getItems(activity).get(0);
                        }
                    }
                    ForumTopicDetailActivity.callOpenEditPost(activity, ForumTopicDetailActivity.getTopicId(activity),
                            detailItem);
                } else if (labelDeleteTopic.equals(key)) {
                    // The two delete branches pass the topic id, 0L and true in the same way and
                    // differ only in the last flag: false for labelDeleteTopic, true for
                    // labelDeleteTopicOpt.
                    ForumTopicDetailActivity.callConfirmTopicAction(activity,
                            ForumTopicDetailActivity.getTopicId(activity), 0L, true, false);
                } else if (labelDeleteTopicOpt.equals(key)) {
                    ForumTopicDetailActivity.callConfirmTopicAction(activity,
                            ForumTopicDetailActivity.getTopicId(activity), 0L, true, true);
                } else if (labelAddSelected.equals(key)) {
                    // The selected add and remove actions and the report-ignore action ask for no
                    // confirmation; the request goes out at once and the wait dialog follows.
                    ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                    forumMgr.addTopicToSelectedByOpt(ForumTopicDetailActivity.getTopicId(activity));
                    ForumTopicDetailActivity.callShowWaitDialog(activity);
                } else if (labelRemoveSelected.equals(key)) {
                    ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                    forumMgr.removeTopicFromSelectedByOpt(ForumTopicDetailActivity.getTopicId(activity));
                    ForumTopicDetailActivity.callShowWaitDialog(activity);
                } else if (labelIgnoreReport.equals(key)) {
                    ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                    forumMgr.ignoreReportedTopicByOpt(ForumTopicDetailActivity.getGroupId(activity),
                            ForumTopicDetailActivity.getScope(activity), ForumTopicDetailActivity.getTopicId(activity));
                    ForumTopicDetailActivity.callShowWaitDialog(activity);
                } else if (labelSetTop.equals(key)) {
                    ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                    // A negative group id on the activity switches to the topic's own group. For
                    // example, an activity group id of -1 with topic.getGroupid() of 7 sends 7,
                    // while a group id of 3 sends 3.
                    if (ForumTopicDetailActivity.getGroupId(activity) < 0L) {
                        forumMgr.addTopTopicByOpt(ForumTopicDetailActivity.getTopicId(activity), topic.getGroupid());
                    } else {
                        forumMgr.addTopTopicByOpt(ForumTopicDetailActivity.getTopicId(activity),
                                ForumTopicDetailActivity.getGroupId(activity));
                    }
                    ForumTopicDetailActivity.callShowWaitDialog(activity);
                } else if (labelCancelTop.equals(key)) {
                    ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                    // Cancelling passes the activity's group id as it is, with no fallback to the
                    // topic's group.
                    forumMgr.removeTopTopicByOpt(ForumTopicDetailActivity.getTopicId(activity),
                            ForumTopicDetailActivity.getGroupId(activity));
                    ForumTopicDetailActivity.callShowWaitDialog(activity);
                } else if (labelUpdateReceiver.equals(key)) {
                    ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                    // Sends true as the second argument; UpdateReceiverListener makes the same
                    // call with false.
                    forumMgr.updateTopicReceiver(ForumTopicDetailActivity.getTopicId(activity), true,
                            ForumTopicDetailActivity.getGroupId(activity), 0L);
                    ForumTopicDetailActivity.callShowWaitDialog(activity);
                } else if (labelShowHistory.equals(key)) {
                    // This branch opens the dialog from callShowRemoveOptDialog and sends no
                    // request here.
                    ForumTopicDetailActivity.callShowRemoveOptDialog(activity);
                } else if (labelTopTopic.equals(key)) {
                    ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                    // labelTopTopic and labelRemoveTop pass 0L as the group id, whereas
                    // labelSetTop and labelCancelTop pass a real group.
                    forumMgr.addTopTopicByOpt(ForumTopicDetailActivity.getTopicId(activity), 0L);
                    ForumTopicDetailActivity.callShowWaitDialog(activity);
                } else if (labelRemoveTop.equals(key)) {
                    ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                    forumMgr.removeTopTopicByOpt(ForumTopicDetailActivity.getTopicId(activity), 0L);
                    ForumTopicDetailActivity.callShowWaitDialog(activity);
                } else if (labelRecommend.equals(key)) {
                    ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                    // recommendId is the only value here that comes from the constructor and not
                    // from the activity.
                    forumMgr.refreshOptRecommendAdd(recommendId);
                    ForumTopicDetailActivity.callShowWaitDialog(activity);
                }
            }
        }
    }
}
