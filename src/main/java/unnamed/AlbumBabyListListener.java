/*
 * Title-bar baby-list handler that passes the event to AlbumActivity.openSelectBaby for its stored
 * activity, whatever view triggered it.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.album.AlbumActivity;

public class AlbumBabyListListener implements TitleBar.OnBabyListListener{
    final AlbumActivity activity;

    public AlbumBabyListListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBabyList(View v) {
        AlbumActivity.openSelectBaby(this.activity);
    }
}
