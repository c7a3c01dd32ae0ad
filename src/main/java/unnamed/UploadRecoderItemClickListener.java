/*
 * Opens the detail screen of the activity whose row is clicked in UploadRecoderActivity's list,
 * passing false as the second argument.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.UploadRecoderActivity;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;

public class UploadRecoderItemClickListener implements AdapterView.OnItemClickListener
{
    final UploadRecoderActivity recoderActivity;
    
    public UploadRecoderItemClickListener(final UploadRecoderActivity recoderActivity) {
        this.recoderActivity = recoderActivity;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, int headerViewsCount, final long n) {
        // The position includes list header views, so their count is subtracted to index the
        // adapter; with one header, position 3 reads adapter item 2.
        headerViewsCount -= this.recoderActivity.mListView.getHeaderViewsCount();
        final Common.Item item = (Common.Item)this.recoderActivity.mAdapter.getItem(headerViewsCount);
        if (item != null) {
            // Any non-null item is cast to ActiListItem and its actId is used.
            this.recoderActivity.toActivityDetail(((ActiListItem)item).actId, false);
        }
    }
}
