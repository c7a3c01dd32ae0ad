/*
 * Handles a tap in the action list for a topic or post. The tapped entry's text is compared with
 * the labels captured when the menu was built. The matching label decides the action: start a
 * reply, confirm a selection, confirm blacklisting, confirm a topic action, send a user-blacklist
 * request, copy text, or save attached files. Because matching is by text, the order of the items
 * array does not matter. Each label must be non-null, and when two labels are equal the earlier
 * branch wins.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.view.BTDialog;

import java.util.List;

public class TopicActionMenuListener implements BTDialog.OnDlgListItemClickListener {
    final ForumTopicDetailActivity activity;
    private final boolean isOwner;
    /**
     * A value of 0 selects the non-post variant in the reply and blacklist branches.
     */
    private final int postFloor;
    private final long userId;
    /**
     * The user id sent with the three blacklist requests. It is kept apart from userId, which goes
     * to the confirm dialogs.
     */
    private final long blockUserId;
    private final String labelFirst;
    private final String labelSecond;
    private final String labelThird;
    private final String labelFourth;
    private final String labelFifth;
    private final String labelSixth;
    private final String labelSeventh;
    private final String labelEighth;
    private final String labelNinth;
    private final String labelTenth;
    private final String copyText;
    private final ForumTopicDetailItem item;
    private final String[] items;

    public TopicActionMenuListener(ForumTopicDetailActivity activity, String[] items, String labelFirst, String labelSecond, int postFloor, String labelThird, ForumTopicDetailItem item, boolean isOwner, String labelFourth, long userId, String labelFifth, String labelSixth, long blockUserId, String labelSeventh, String labelEighth, String labelNinth, String copyText, String labelTenth) {
        this.activity = activity;
        this.items = items;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.postFloor = postFloor;
        this.labelThird = labelThird;
        this.item = item;
        this.isOwner = isOwner;
        this.labelFourth = labelFourth;
        this.userId = userId;
        this.labelFifth = labelFifth;
        this.labelSixth = labelSixth;
        this.blockUserId = blockUserId;
        this.labelSeventh = labelSeventh;
        this.labelEighth = labelEighth;
        this.labelNinth = labelNinth;
        this.copyText = copyText;
        this.labelTenth = labelTenth;
    }

    @Override
    public void onListItemClick(int position) {
        // Positions outside the items array are ignored, so an out-of-range click cannot index
        // past the array.
        if (position < 0 || position >= items.length) {
            return;
        }

        String label = items[position];
        if (labelFirst.equals(label)) {
            // this entry does nothing here
        } else if (labelSecond.equals(label)) {
            // Floor 0 replies with isReply false and position -1. Any other floor replies with
            // isReply true and the floor as the position, so floor 3 passes true and 3.
            if (postFloor == 0) {
                ForumTopicDetailActivity.callOnReplyClick(activity, false, ForumTopicDetailActivity.getTopicId(activity), -1);
            } else {
                ForumTopicDetailActivity.callOnReplyClick(activity, true, ForumTopicDetailActivity.getTopicId(activity), postFloor);
            }

        } else if (labelThird.equals(label)) {
            ForumTopicDetailActivity.callConfirmTopicSelect(activity,item, isOwner);
        } else if (labelFourth.equals(label)) {
            // The topic-wide variant (true, user id 0) is used only on floor 0 of the first page
            // (curPage 0 or below) with post scope "all". Every other case targets userId.
            if (postFloor == 0 && ForumTopicDetailActivity.getCurPage(activity) <= 0 && "all".equals(ForumTopicDetailActivity.getPostScope(activity))) {
                ForumTopicDetailActivity.callConfirmBlacklist(activity, true, ForumTopicDetailActivity.getTopicId(activity), 0L);
            } else {
                ForumTopicDetailActivity.callConfirmBlacklist(activity, false, ForumTopicDetailActivity.getTopicId(activity), userId);
            }
        } else if (labelFifth.equals(label)) {
            ForumTopicDetailActivity.callConfirmTopicAction(activity, 0L, userId, false, false);
        } else if (labelSixth.equals(label)) {//adduserblacklist
            // The request is sent first, then the wait dialog is shown. The dialog stays up until
            // a result handler calls callHideWaitDialog, which every handler in this package does
            // first.
            BTEngine.singleton().getForumMgr().addUserToBlackListByOpt(blockUserId, false);
            ForumTopicDetailActivity.callShowWaitDialog(activity);
        } else if (labelSeventh.equals(label)) {//removeuserblacklist
            BTEngine.singleton().getForumMgr().removeUserToBlackListByOpt(blockUserId);
            ForumTopicDetailActivity.callShowWaitDialog(activity);
        } else if (labelEighth.equals(label)) {//addmanualuserblacklist
            // The same call as the sixth label, but with the flag set to true.
            BTEngine.singleton().getForumMgr().addUserToBlackListByOpt(blockUserId, true);
            ForumTopicDetailActivity.callShowWaitDialog(activity);
        } else if (labelNinth.equals(label)) {
            // Uses the older android.text ClipboardManager, whose setText takes plain text.
            ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setText(copyText);
            CommonUI.showTipInfo(activity, R.string.str_copy_done);
        } else if (labelTenth.equals(label)) {
            // The list must be non-null, because isEmpty is called on it directly. Each file is
            // passed to callSavePhoto with false.
            List<FileData> attachedFiles = ForumTopicDetailActivity.getAttachedFiles(activity);
            if (!attachedFiles.isEmpty()) {
                for (FileData file : attachedFiles) {
                    ForumTopicDetailActivity.callSavePhoto(activity, false, file);
                }
            }
        }
    }
}
