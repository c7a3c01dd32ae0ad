/*
 * Forwards taps in the comment-notification list to the activity after subtracting the header view
 * count, so the position passed on indexes data items rather than list rows.
 */
package unnamed;

import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.treasury.TreasuryArtCommMsgActivity;

public class ArtCommMsgItemClickListener implements AdapterView.OnItemClickListener {
    final TreasuryArtCommMsgActivity activity;

    public ArtCommMsgItemClickListener(TreasuryArtCommMsgActivity treasuryArtCommMsgActivity) {
        activity = treasuryArtCommMsgActivity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterview, android.view.View view, int position, long id) {
        int headerCount = activity.mListView.getHeaderViewsCount();
        // With two headers, a tap at position 5 becomes 3, and taps on headers become negative.
        position = position - headerCount;
        TreasuryArtCommMsgActivity.handleItemClick(activity, (ListView) adapterview, view, position, id);
    }

}
