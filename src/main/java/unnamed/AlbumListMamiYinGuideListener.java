/*
 * Click listener that opens the MamiYin guide through the list view's host activity, and does
 * nothing when the list view has no activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.album.AlbumListView;

public class AlbumListMamiYinGuideListener implements View.OnClickListener{
    final AlbumListView albumListView;

    public AlbumListMamiYinGuideListener(AlbumListView albumListView) {
        this.albumListView = albumListView;
    }

    @Override
    public void onClick(View v) {
        if (AlbumListView.getActivity(albumListView) != null) {
            AlbumListView.getActivity(albumListView).toMamiYinGuide();
        }
    }
}
