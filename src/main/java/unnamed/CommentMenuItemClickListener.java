/*
 * Handles a choice from an option list by starting a new TreasuryArtCommentActivity. The boolean
 * extra set on that activity depends on which label was picked.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;
import com.dw.btime.shopping.view.BTDialog;

public class CommentMenuItemClickListener implements BTDialog.OnDlgListItemClickListener {
    final TreasuryArtCommentActivity activity;
    private final String[] options;
    private final String reportLabel;
    private final String rejectLabel;
    private final String getAllLabel;

    public CommentMenuItemClickListener(TreasuryArtCommentActivity activity, String[] options, String reportLabel, String rejectLabel, String getAllLabel){
        this.activity = activity;
        this.options = options;
        this.reportLabel = reportLabel;
        this.rejectLabel = rejectLabel;
        this.getAllLabel = getAllLabel;
    }

    @Override
    public void onListItemClick(int which) {
        // Out-of-range indexes are ignored, so a stale or negative which starts nothing.
        if(which < 0 || which >= options.length){
            return;
        }

        final String opt = options[which];

        // Labels are checked in the order report, reject, get-all; a label that matches none of
        // them starts no activity.
        if(reportLabel.equals(opt)){
            // Each branch builds a fresh intent for the same activity class. Only the extra key
            // differs ("is_report", "is_reject" or "is_get_all"), and each is set to true.
            Intent intent = new Intent(activity, TreasuryArtCommentActivity.class);
            intent.putExtra("is_report", true);
            activity.startActivity(intent);
        }else if(rejectLabel.equals(opt)){
            Intent intent = new Intent(activity, TreasuryArtCommentActivity.class);
            intent.putExtra("is_reject", true);
            activity.startActivity(intent);
        }else if(getAllLabel.equals(opt)){
            Intent intent = new Intent(activity, TreasuryArtCommentActivity.class);
            intent.putExtra("is_get_all", true);
            activity.startActivity(intent);
        }
    }
}
