/*
 * Click listener that ends the selection by calling AlbumActivity.finishSelection for its stored
 * activity, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.album.AlbumActivity;

public class AlbumImportClickListener implements View.OnClickListener{
    final AlbumActivity activity;

    public AlbumImportClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlbumActivity.finishSelection(activity);
    }
}
