/*
 * A tap on the title scrolls the visible list to the top: the album list when the current view is
 * 2, otherwise the StatisListView.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.album.AlbumActivity;

public class AlbumTitleClickListener implements TitleBar.OnClickTitleListener{
    final AlbumActivity activity;

    public AlbumTitleClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTitle(View v) {
        if (AlbumActivity.getCurrentView2(activity) == 2) {
            // Either list may be null, and a missing one makes the tap do nothing.
            if (AlbumActivity.getAlbumListView(activity) != null) {
                AlbumActivity.getAlbumListView(activity).toTop();
            }
        } else {
            if (AlbumActivity.getStatisListView(activity) != null) {
                AlbumActivity.getStatisListView(activity).toTop();
            }
        }
    }
}
