/*
 * Handles the import dialog choice. Item 0 imports photos from the gallery and item 1 selects a
 * video, both for the activity's current baby.
 */
package unnamed;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.album.AlbumActivity;
import com.dw.btime.shopping.view.BTDialog;

import java.util.HashMap;

public class AlbumImportChoiceListener implements BTDialog.OnDlgListItemClickListener {
    final AlbumActivity activity;

    public AlbumImportChoiceListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListItemClick(int which) {
        HashMap<String,String> map = new HashMap<String,String>();
        if (which == 0) {
            activity.importPhotoFromGallery(50, AlbumActivity.getBabyId(activity), true);
            map.put("Type", "Photo");
        } else if (which == 1) {
            activity.selectVideoFromGallery(AlbumActivity.getBabyId(activity), true);
            map.put("Type", "Video");
        }
        // The event is logged for every choice; an index other than 0 or 1 logs an empty map.
        Flurry.logEvent("Baby Album Import Result", map);
    }
}
