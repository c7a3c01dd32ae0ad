/*
 * Click handler for the load-more footer row that asks the adapter's list view to load more items.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.album.AlbumStatisListView;

class MoreItemClickListener2 implements View.OnClickListener {
    final AlbumStatisAdapter adapter;

    MoreItemClickListener2(AlbumStatisAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        AlbumStatisListView.loadMore(adapter.albumView);
    }
}
