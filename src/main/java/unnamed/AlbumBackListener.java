/*
 * Title-bar back handler that delegates to AlbumActivity.handleBackNavigation for the stored
 * activity; the view argument is not used.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.album.AlbumActivity;

public class AlbumBackListener implements TitleBar.OnBackListener{
    final AlbumActivity activity;

    public AlbumBackListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        AlbumActivity.handleBackNavigation(activity);
    }
}
