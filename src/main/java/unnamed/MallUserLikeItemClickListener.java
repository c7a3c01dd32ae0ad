/*
 * Forwards list item clicks to the like-list screen as indices into its data rather than list
 * positions.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.mall.MallUserLikeListActivity;

public class MallUserLikeItemClickListener implements AdapterView.OnItemClickListener {
    final MallUserLikeListActivity activity;

    public MallUserLikeItemClickListener(MallUserLikeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views are subtracted so the index counts data rows only. For example, with one
        // header a click at position 3 reports item 2, and a click on the header itself reports
        // -1.
        MallUserLikeListActivity.onItemClicked(activity,
                position - MallUserLikeListActivity.getListView(activity).getHeaderViewsCount());
    }
}
