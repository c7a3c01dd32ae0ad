/*
 * Click handler that sends the host activity to its toMamiYinGuide screen. Nothing happens when
 * the list view has no host activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.album.AlbumStatisListView;

public class MamiYinGuideClickListener2 implements View.OnClickListener {
    final AlbumStatisListView albumView;

    public MamiYinGuideClickListener2(AlbumStatisListView albumStatisListView) {
        albumView = albumStatisListView;
    }

    public void onClick(View v) {
        if (AlbumStatisListView.getHostActivity(albumView) != null)
            AlbumStatisListView.getHostActivity(albumView).toMamiYinGuide();
    }
}
