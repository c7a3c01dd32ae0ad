package unnamed;

import com.dw.btime.shopping.forum.ForumReportMgrActivity;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Options menu for a reported item; its only option silences the author after a confirmation.
 */
public class ReportOptionListener implements BTDialog.OnDlgListItemClickListener {
    final ForumReportMgrActivity activity;
    private final String[] options;
    private final long id1;
    private final long id2;
    private final long id3;

    public ReportOptionListener(ForumReportMgrActivity activity, String[] options, long id1, long id2, long id3) {
        this.activity = activity;
        this.options = options;
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
    }

    @Override
    public void onListItemClick(int pos) {
        // The position is bounds-checked against the options array before use.
        if (pos >= 0 && pos < options.length) {
            if (pos == 0) {
                // The first option asks to confirm silencing the author, with the same three ids.
                ForumReportMgrActivity.showConfirmDialog(activity, id1, id2, id3);
            }
        }
    }
}
