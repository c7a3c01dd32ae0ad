/*
 * Click listener shared by a row's thumbnails. It reads the act and item ids stored on the clicked
 * AlbumThumbnailView and reports them to the list view; clicks on any other view type are ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.album.AlbumListView;
import com.dw.btime.shopping.album.AlbumThumbnailView;

    class AlbumThumbnailClickListener implements View.OnClickListener {
        final AlbumDateRowView row;

        AlbumThumbnailClickListener(AlbumDateRowView row) {
            this.row = row;
        }

        public void onClick(View v) {
            if (v instanceof AlbumThumbnailView) {
                AlbumThumbnailView tv = (AlbumThumbnailView)v;
                AlbumListView.onThumbnailClick(row.albumListView, tv.getActId(), tv.getItemId());
            }
        }
    }
