/*
 * Reacts to a quick-like removal reply by clearing the detail screen's wait dialog and creating
 * flag. On success it removes one matching like from the shown item and marks the data as changed.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.view.ActiListItem;

import java.util.List;

/**
 * A removed quick like (/acti/quicklike/remove) leaves the activity detail: the like of that
 * owner and type is taken out of the shown activity.
 */
public class QuickLikeRemoveReceiver implements BTMessageLooper.OnMessageListener {

    final CommentActivity activity;

    public QuickLikeRemoveReceiver(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        // Cleared before the result check, so a failed removal also unblocks the screen.
        activity.mIsCreating = false;
        if (!CommentActivity.isMessageOK(msg)) {
            return;
        }
        Bundle b = msg.getData();
        // This is 0 when the reply carries no actid.
        long actId = b.getLong("actid", 0);
        ActiListItem item = CommentActivity.getActiItem(activity);
        // A local like carries no actid; it can only belong to the shown activity.
        if (item == null || (actId != 0 && actId != item.actId) || item.likeList == null) {
            return;
        }
        int type = b.getInt("type", 0);
        long owner = b.getLong("owner_id", 0);
        List<ActiListItem.QuickLikeItem> likes = item.likeList;
        // Only the first like matching both type and owner is removed; duplicates stay. For
        // example, type 1 and owner 42 removes the earliest such like.
        for (int i = 0; i < likes.size(); i++) {
            ActiListItem.QuickLikeItem like = likes.get(i);
            if (like != null && like.likeType == type && like.owner == owner) {
                likes.remove(i);
                break;
            }
        }
        // Set even when no like matched, so the screen is notified either way.
        CommentActivity.setDataChanged(activity, true);
        activity.notifyDataChanged();
    }
}
