/*
 * Title-bar back handler with the same effect as AlbumBackListener: it calls
 * AlbumActivity.handleBackNavigation for its activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.album.AlbumActivity;

public class AlbumToolbarBackListener implements TitleBar.OnBackListener{
    final AlbumActivity activity;

    public AlbumToolbarBackListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        AlbumActivity.handleBackNavigation(activity);
    }
}
