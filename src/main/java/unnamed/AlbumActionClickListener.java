/*
 * Click listener that forwards every click to AlbumActivity.viewSelectedPhotos for the activity it
 * was built with, ignoring the clicked view.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.album.AlbumActivity;

public class AlbumActionClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    public AlbumActionClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlbumActivity.viewSelectedPhotos(activity);
    }
}
