/*
 * Maps a tapped row of the selection dialog to a reverse-side capture action by comparing that
 * row's text with the camera and gallery string resources.
 */
package unnamed;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallIDCardBaseActivity;
import com.dw.btime.shopping.view.BTDialog;

public class IDCardReverseDlgItemListener implements BTDialog.OnDlgListItemClickListener {
    final MallIDCardBaseActivity activity;

    public IDCardReverseDlgItemListener(MallIDCardBaseActivity outer) {
        activity = outer;
    }

    @Override
    public void onListItemClick(int index) {
        // The index is checked against the item array before it is read, and rows are matched by
        // text, not position; an index past the end, or text matching neither string, leaves the
        // click unhandled.
        if ((index < activity.getSelectionItems().length)
                && activity.getResources().getString(R.string.str_take_from_camera).equals(
                activity.getSelectionItems()[index])) {
            activity.takeReverseFromCamera();
        } else if ((index < activity.getSelectionItems().length)
                && activity.getResources().getString(R.string.str_take_from_gallery).equals(
                activity.getSelectionItems()[index])) {
            activity.takeReverseFromGallery();
        }
    }
}
