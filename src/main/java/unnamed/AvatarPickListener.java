/*
 * Maps a tapped row of the photo-source dialog to a camera or gallery capture for the avatar. It
 * compares the row's text, not its position, with the two string resources. Rows whose text
 * matches neither, or indexes at or past the item array length, do nothing.
 */
package unnamed;

import com.dw.btime.shopping.BabyInfoBaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Click listener for picking an image for the avatar, either from the
 * camera or from the gallery.
 */
public class AvatarPickListener implements BTDialog.OnDlgListItemClickListener {
    
  final BabyInfoBaseActivity activity;
  
  public AvatarPickListener(BabyInfoBaseActivity activity) {
    this.activity = activity;
  }
  
  @Override  
  public void onListItemClick(final int which) {
    // Matching by text lets the dialog list its items in any order or leave one out; the length
    // check comes first so the array read after it is skipped for a too-large index.
    if (which < BabyInfoBaseActivity.getDialogItems(activity).length
            && activity.getResources().getString(
                    R.string.str_take_photo_from_camera)
                    .equals(BabyInfoBaseActivity.getDialogItems(activity)[which])) {
      activity.takeAvatarFromCamera();
    } else if (which < BabyInfoBaseActivity.getDialogItems(activity).length
            && activity.getResources().getString(
                    R.string.str_take_photo_from_gallery)
                    .equals(BabyInfoBaseActivity.getDialogItems(activity)[which])) {
      activity.takeAvatarFromGallery();
    }
  }
  
}
