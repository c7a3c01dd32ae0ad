/*
 * Click listener that calls toMamiYinGuide directly on its stored activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.album.AlbumActivity;

public class MamiYinGuideClickListener implements View.OnClickListener{
    final AlbumActivity activity;

    public MamiYinGuideClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toMamiYinGuide();
    }
}
