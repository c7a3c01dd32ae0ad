/*
 * Title-bar more listener for the activity detail: a tap opens a list dialog of the given strings,
 * and the chosen string is compared with the labels passed in and two resource labels to pick an
 * action. The checks run in the order edit, top, copy, write growth, privacy, delete, so if two
 * labels were equal only the earlier branch would run. The growth and privacy screens are started
 * for a result, with request codes 30 and 119, so their answers return to the detail screen.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.GrowthInputActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RelativeSelectListActivity;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.view.BTDialog;

/**
 * The "more" menu of the activity detail. Its entries are the ones the screen allowed (write
 * growth, copy, edit, to the top) followed by the fixed ones of comment_more_menus (privacy,
 * delete); a choice is told apart by its text.
 */
public class MoreMenuListener implements TitleBar.OnMoreListener {

    final CommentActivity activity;
    /**
     * The entries shown in the dialog; the clicked index is mapped back to a string through this
     * same array, so it must match what was shown.
     */
    private final String[] items;
    private final String strTop;
    /**
     * Labels compared with the chosen entry; equals is called on the entry, so a null label simply
     * never matches.
     */
    private final String strEdit;
    private final String strCopy;
    private final String strWriteGrowth;

    public MoreMenuListener(CommentActivity activity, String[] items, String strTop, String strEdit,
                            String strCopy, String strWriteGrowth) {
        this.activity = activity;
        this.items = items;
        this.strTop = strTop;
        this.strEdit = strEdit;
        this.strCopy = strCopy;
        this.strWriteGrowth = strWriteGrowth;
    }

    @Override
    public void onMore(View v) {
        BTDialog.showListDialog(activity, R.string.str_comment_more_title, items, true,
                new BTDialog.OnDlgListItemClickListener() {
                    @Override
                    public void onListItemClick(int which) {
                        // Guards against an index outside the shown array, such as -1 or
                        // items.length, before it is read.
                        if (which >= 0 && which < items.length) {
                            choose(items[which]);
                        }
                    }
                });
    }

    private void choose(String item) {
        // Read once up front; only the copy branch uses it, and it may be null.
        Activity act = CommentActivity.getActivity(activity);
        if (item.equals(strEdit)) {
            // Edits the activity under the id the screen holds now, which may have changed after
            // an upload.
            activity.editActivity(CommentActivity.getActivityId(activity));
        } else if (item.equals(strTop)) {
            // Before the list exists nothing is scrolled.
            if (CommentActivity.getListView(activity) != null) {
                CommentActivity.getListView(activity).setSelection(0);
            }
        } else if (item.equals(strCopy)) {
            String des = act != null ? act.getDes() : null;
            // A missing or empty description copies nothing and shows no tip.
            if (des != null && des.length() > 0) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("activity", des));
                CommonUI.showTipInfo(activity, R.string.str_comment_copied);
            }
        } else if (item.equals(strWriteGrowth)) {
            Intent intent = new Intent(activity, GrowthInputActivity.class);
            intent.putExtra("bid", CommentActivity.getBabyId(activity));
            intent.putExtra("add_growth", true);
            // Request code 30 lets the detail screen know the result came from this growth entry.
            activity.startActivityForResult(intent, 30);
        } else if (item.equals(activity.getString(R.string.str_comment_menu_privacy))) {
            Intent intent = new Intent(activity, RelativeSelectListActivity.class);
            intent.putExtra("bid", CommentActivity.getBabyId(activity));
            intent.putExtra("actId", CommentActivity.getActivityId(activity));
            intent.putExtra("privacy_type", CommentActivity.getPrivacyType(activity));
            intent.putExtra("is_from_secret_tip", true);
            // Request code 119 ties the privacy picker's result back to the detail screen.
            activity.startActivityForResult(intent, 119);
        } else if (item.equals(activity.getString(R.string.str_comment_menu_delete))) {
            CommentActivity.showDeleteDialog(activity);
        }
    }
}
