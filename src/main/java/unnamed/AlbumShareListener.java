/*
 * Title-bar share handler that records the Baby Album Import event through Flurry and then shows
 * the album's import dialog.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.album.AlbumActivity;

public class AlbumShareListener implements TitleBar.OnShareListener{
    final AlbumActivity activity;

    public AlbumShareListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(View v) {
        Flurry.logEvent("Baby Album Import");
        AlbumActivity.showImportDialog(activity);
    }
}
