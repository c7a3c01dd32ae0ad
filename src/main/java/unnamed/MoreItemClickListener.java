/*
 * Click on the "more" row: marks the activity as refreshing, shows that row's progress bar, then
 * asks the activity to request the next part of the list.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.FirstTimeActivity;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.MoreItemHolder;

class MoreItemClickListener implements View.OnClickListener {
    final FirstTimeAdapter2 adapter;
    private final Common.MoreItemHolder holder;

    MoreItemClickListener(FirstTimeAdapter2 firstTimeAdapter2, Common.MoreItemHolder moreItemHolder) {
        this.adapter = firstTimeAdapter2;
        this.holder = moreItemHolder;
    }

    public void onClick(View v) {
        FirstTimeActivity.setRefreshing(this.adapter.activity, true);
        this.holder.progressBar.setVisibility(0);
        FirstTimeActivity.requestMoreList(this.adapter.activity);
    }
}
