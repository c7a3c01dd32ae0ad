/*
 * Acts on confirmation of a delete dialog for one row of the download list. For an album row it
 * shows a progress dialog and hands the work to AlbumDeleteThread, whose message 100 later removes
 * the row. For a track row it deletes the download, removes the matching row at once on the
 * calling thread, and then shows or hides the empty view.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;

public class DeleteDialogListener implements BTDialog.OnDlgClickListener {
    final TreasuryDownloadListActivity activity;
    /**
     * Set by whoever builds the dialog; decides whether position names an album row or a track
     * row.
     */
    private final boolean isAlbum;
    private final int position;

    public DeleteDialogListener(TreasuryDownloadListActivity activity, boolean isAlbum, int position) {
        this.activity = activity;
        this.isAlbum = isAlbum;
        this.position = position;
    }

    @Override
    public void onPositiveClick() {
        if (this.isAlbum) {
            // Nothing happens if the adapter is gone or the position has no item, for example
            // after the list was rebuilt.
            if (TreasuryDownloadListActivity.getAdapter(this.activity) != null && TreasuryDownloadListActivity.getAdapter(this.activity).getItem(this.position) != null) {
                TreasuryDownloadListActivity.createProgressDialog(this.activity);
                TreasuryDownloadListActivity.setProgressVisible(this.activity, true);
                new AlbumDeleteThread(this, position).start();
            }
        }
        else if (TreasuryDownloadListActivity.getAdapter(this.activity) != null && TreasuryDownloadListActivity.getAdapter(this.activity).getItem(this.position) != null) {
            final TreasuryAudioItem treasuryAudioItem = (TreasuryAudioItem)TreasuryDownloadListActivity.getAdapter(this.activity).getItem(this.position);
            final TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
            // The track is fetched again from TreasuryMgr by audId, so the manager's record, not
            // the adapter row, is passed for deletion.
            treasuryMgr.deleteDownMusic(treasuryMgr.getDownMusic(treasuryAudioItem.audId));
            for (int i = 0; i < TreasuryDownloadListActivity.getItems(this.activity).size(); ++i) {
                final Common.Item item = (Common.Item) TreasuryDownloadListActivity.getItems(this.activity).get(i);
                // Rows are matched by type 0 and audId rather than by position; the break stops
                // after the first match, so at most one row goes and index i stays valid.
                if (item != null && item.type == 0 && ((TreasuryAudioItem)item).audId == treasuryAudioItem.audId) {
                    TreasuryDownloadListActivity.getItems(this.activity).remove(i);
                    if (TreasuryDownloadListActivity.getAdapter(this.activity) != null) {
                        TreasuryDownloadListActivity.getAdapter(this.activity).notifyDataSetChanged();
                    }
                    break;
                }
            }
            // The first argument is true only when no rows are left; the second is false in both
            // branches.
            if (TreasuryDownloadListActivity.getItems(this.activity) != null && TreasuryDownloadListActivity.getItems(this.activity).size() > 0) {
                TreasuryDownloadListActivity.setEmptyViewVisible(this.activity, false, false);
            }
            else {
                TreasuryDownloadListActivity.setEmptyViewVisible(this.activity, true, false);
            }
        }
    }

    @Override
    public void onNegativeClick() {
    }
}
