/*
 * Handles the choice in the photo source dialog: position 0 takes a photo with the camera,
 * position 1 opens the gallery picker, and any other position does nothing.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallApplyReturnActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

public class MallApplyReturnPhotoSourceListener implements OnDlgListItemClickListener {
    final MallApplyReturnActivity activity;
    private final String[] items;

    public MallApplyReturnPhotoSourceListener(MallApplyReturnActivity mallApplyReturnActivity, String[] strArr) {
        this.activity = mallApplyReturnActivity;
        this.items = strArr;
    }

    @Override
    public void onListItemClick(int i) {
        // A null items array makes every tap do nothing; otherwise only the position decides, and
        // the strings themselves are never read.
        if (this.items != null) {
            if (i == 0) {
                this.activity.selectPhotoFromCamera(false);
            } else if (i == 1) {
                this.activity.selectPhotoFromGallery(5, false, 0L, false);
            }
        }
    }
}
