/*
 * Handles the delete confirmation dialog of the gallery: confirming calls
 * PhotoGalleryViewActivity.deletePhoto, and cancelling keeps the photo.
 */
package unnamed;

import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.view.BTDialog;

// ============================================
// Delete Confirm Dialog
// ============================================

public class DeleteConfirmDialogListener implements BTDialog.OnDlgClickListener {
    final PhotoGalleryViewActivity activity;

    public DeleteConfirmDialogListener(PhotoGalleryViewActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onPositiveClick() {
        PhotoGalleryViewActivity.deletePhoto(this.activity);
    }

    /**
     * The negative button leaves all gallery state unchanged.
     */
    @Override
    public void onNegativeClick() {
        // Empty implementation
    }
}
