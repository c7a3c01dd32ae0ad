/*
 * Reacts when a thumbnail's check mark is toggled. It asks the album list's selection listener to
 * accept the change and reverts the check mark if the listener refuses.
 */
package unnamed;

import android.widget.Toast;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.album.AlbumListView;
import com.dw.btime.shopping.album.CheckImageView;
import com.dw.btime.shopping.album.CheckImageView.OnCheckedChangeListener;

    class AlbumCheckChangeListener implements OnCheckedChangeListener {
        final AlbumDateRowView row;
        /**
         * Snapshot of the thumbnail's already-selected flag, taken when the row was bound. The
         * toast appears only when a photo that was already selected is checked again.
         */
        private final boolean wasAlreadySelected;
        private final String fileKey;
        private final long itemId;

        AlbumCheckChangeListener(AlbumDateRowView row, boolean wasAlreadySelected, String fileKey, long itemId) {
            this.row = row;
            this.wasAlreadySelected = wasAlreadySelected;
            this.fileKey = fileKey;
            this.itemId = itemId;
        }

        public void onCheckedChanged(CheckImageView v, boolean isChecked) {
            boolean prevented = false;
            if (wasAlreadySelected && isChecked) {
                CommonUI.showCustomThemeMessage(row.context, R.string.str_album_picked_before, Toast.LENGTH_SHORT);
            }
            // A false result from onSelected means the change was rejected. setChecked(!isChecked)
            // then restores the previous state, so a refused check goes back to unchecked.
            prevented = !AlbumListView.getSelectedListener(row.albumListView).onSelected(fileKey, itemId, isChecked);
            if (prevented) {
                v.setChecked(!isChecked);
            }
        }
    }
