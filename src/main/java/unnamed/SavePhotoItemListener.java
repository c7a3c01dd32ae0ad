/*
 * Handles the choice made in a photo options dialog. When the tapped label equals the save label,
 * the photo captured at construction is saved from its local and fileData fields. Other labels and
 * out-of-range positions do nothing.
 */
package unnamed;

import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.BTDialog;

// ============================================
// Save Photo Dialog
// ============================================

public class SavePhotoItemListener implements BTDialog.OnDlgListItemClickListener {
    final PhotoGalleryViewActivity activity;
    private final String[] items;
    private final String save;
    private final ActiListItem.ItemPhoto itemPhoto;

    public SavePhotoItemListener(PhotoGalleryViewActivity owner, String[] items, String save, ActiListItem.ItemPhoto itemPhoto) {
        this.activity = owner;
        this.items = items;
        this.save = save;
        this.itemPhoto = itemPhoto;
    }

    @Override
    public void onListItemClick(int position) {
        String item;

        if (position >= 0 && position < this.items.length) {
            item = this.items[position];

            // Matching is by label text, not by position, so the save entry can sit anywhere in
            // items.
            if (this.save.equals(item)) {
                this.activity.savePhoto(this.itemPhoto.local, this.itemPhoto.fileData);
            }
        }
    }
}
