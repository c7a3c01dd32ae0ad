/*
 * Load-more footer click handler: it resets the list view's item count to zero, then starts
 * loading the next page.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.album.AlbumListView;

    class AlbumLoadMoreClickListener implements View.OnClickListener {
        final AlbumListAdapter adapter;

        AlbumLoadMoreClickListener(AlbumListAdapter adapter) {
            this.adapter = adapter;
        }

        public void onClick(View v) {
            // Resetting first makes AlbumListLoadHandler's minimum-count check count again from
            // this click.
            AlbumListView.setItemCount(adapter.albumListView, 0);
            AlbumListView.loadMore(adapter.albumListView);
        }
    }
