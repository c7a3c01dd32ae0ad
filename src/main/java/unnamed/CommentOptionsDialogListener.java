/*
 * Acts on the choice made in a comment's options list. The chosen item's text is compared with the
 * delete, copy and overlay labels given at construction. Delete looks the activity up and asks the
 * activity manager to remove the comment. Copy puts copyText on the clipboard and shows a tip.
 * Overlay shows the comment overlay with overlayText.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.AddActiCommentBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

public class CommentOptionsDialogListener implements BTDialog.OnDlgListItemClickListener {
    private final long activityId;
    final AddActiCommentBaseActivity activity;
    private final String copyLabel;
    private final String copyText;
    private final String deleteLabel;
    private final long commentId;
    /**
     * Item texts in list order; the index passed to onListItemClick selects from this array.
     */
    private final String[] items;
    private final String overlayLabel;
    private final String overlayText;

    public CommentOptionsDialogListener(final AddActiCommentBaseActivity a, final String[] items,
                                        final String deleteLabel, final long activityId, final long commentId,
                                        final String copyLabel, final String copyText, final String overlayLabel,
                                        final String overlayText) {
        activity = a;
        this.items = items;
        this.deleteLabel = deleteLabel;
        this.activityId = activityId;
        this.commentId = commentId;
        this.copyLabel = copyLabel;
        this.copyText = copyText;
        this.overlayLabel = overlayLabel;
        this.overlayText = overlayText;
    }

    public void onListItemClick(final int which) {
        // An index outside the array is ignored, and so is an item that matches none of the
        // labels.
        if (which >= 0 && which < items.length) {
            String selected = items[which];
            // Matching is by text and checked in the order delete, copy, overlay. If two labels
            // are equal, only the earlier branch runs.
            if (deleteLabel.equals(selected)) {
                Activity mActi = BTEngine.singleton().getActivityMgr()
                        .findActivity(activity.getCurrentBid(), activityId);
                // If no activity is found for the current baby id and activityId, nothing happens
                // and no wait dialog appears.
                if (mActi != null) {
                    activity.showWaitDialog();
                    // The comment id is sent together with the screen's year, month and timeline
                    // flag, as read at the moment of the click.
                    BTEngine.singleton().getActivityMgr()
                            .deleteComment(mActi, commentId, activity.getYear(), activity.getMonth(),
                                    activity.isTimeline());
                }
            } else if (copyLabel.equals(selected)) {
                // This is the older android.text ClipboardManager, which holds plain text only.
                ClipboardManager clipboard = (ClipboardManager) activity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(copyText);
                CommonUI.showTipInfo(activity, R.string.copy_already);
            } else if (overlayLabel.equals(selected)) {
                activity.setCommentOverlayVisible(true, overlayText);
            }
        }
    }
}
