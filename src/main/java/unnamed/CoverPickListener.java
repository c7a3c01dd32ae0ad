/*
 * Maps a tapped row of the photo-source dialog to a camera or gallery capture for the cover. It
 * compares the row's text, not its position, with the two string resources. Rows whose text
 * matches neither, or indexes at or past the item array length, do nothing.
 */
package unnamed;

import com.dw.btime.shopping.BabyInfoBaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Click listener for picking an image for the cover image, either from the
 * camera or from the gallery.
 */
public class CoverPickListener implements BTDialog.OnDlgListItemClickListener {
    
  final BabyInfoBaseActivity activity;
  
  public CoverPickListener(BabyInfoBaseActivity activity) {
    this.activity = activity;
  }
  
  @Override  
  public void onListItemClick(final int which) {
    // The length check comes before the array read, so a too-large index skips the lookup;
    // matching by text keeps working whatever order the dialog lists its items in.
    if (which < BabyInfoBaseActivity.getDialogItems(activity).length
            && activity.getResources().getString(
                    R.string.str_take_photo_from_camera)
                    .equals(BabyInfoBaseActivity.getDialogItems(activity)[which])) {
      activity.takeCoverFromCamera();
    } else if (which < BabyInfoBaseActivity.getDialogItems(activity).length
            && activity.getResources().getString(
                    R.string.str_take_photo_from_gallery)
                    .equals(BabyInfoBaseActivity.getDialogItems(activity)[which])) {
      activity.takeCoverFromGallery();
    }
  }
  
}
