/*
 * Click listener that sends the summary list's host activity to its guide screen through
 * toMamiYinGuide.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.album.AlbumStatisListView;

/**
 * Guide link at the head of the summary list. It does nothing once the list has no activity.
 */
public class AlbumHeadClickListener implements View.OnClickListener {
    final AlbumStatisListView statisListView;

    public AlbumHeadClickListener(AlbumStatisListView statisListView) {
        this.statisListView = statisListView;
    }

    @Override
    public void onClick(View v) {
        // The host activity is fetched twice. The null check guards the first read, and a click
        // while the list has no host does nothing.
        if (AlbumStatisListView.getHostActivity(statisListView) != null) {
            AlbumStatisListView.getHostActivity(statisListView).toMamiYinGuide();
        }
    }
}
