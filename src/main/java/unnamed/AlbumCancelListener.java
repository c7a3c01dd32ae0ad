/*
 * Title-bar cancel handler that closes the album screen with a cancelled result. When the activity
 * was opened from the mall, it first saves the current browsing position.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.album.AlbumActivity;

public class AlbumCancelListener implements TitleBar.OnCancelListener{
    final AlbumActivity activity;

    public AlbumCancelListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(View v) {
        if (AlbumActivity.isFromMall(activity)) {
            // Saves the baby id, the current view, the album list's year, month and type, and the
            // first visible row of both lists, so the same position can be restored later.
            AlbumActivity.saveLastSelectState(activity, AlbumActivity.getBabyId(activity),
                    AlbumActivity.getCurrentView2(activity),
                    AlbumActivity.getAlbumListView(activity).getYear(),
                    AlbumActivity.getAlbumListView(activity).getMonth(),
                    AlbumActivity.getAlbumListView(activity).getType(),
                    AlbumActivity.getStatisListView(activity).getListFirstVisibleItem(),
                    AlbumActivity.getAlbumListView(activity).getListFirstVisibleItem());
        }
        // The result is set before finish so that the caller receives RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
