/*
 * Holds one row's title TextView together with a search activity reference.
 */
package unnamed;

import android.widget.TextView;

import com.dw.btime.shopping.forum.ForumSearchListActivity;

public class ForumSearchViewHolder {
    final ForumSearchListActivity activity;
    TextView titleView;

    ForumSearchViewHolder(ForumSearchListActivity activity) {
        this.activity = activity;
    }
}
