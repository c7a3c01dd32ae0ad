/*
 * Finds the thumb, title and count views of a folder row once, so later binds do not search the
 * row again, and writes a FolderItem into them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.R;

/**
 * Holds the views of one folder row and shows a folder in them.
 */
public class FolderViewHolder {
    final ImageView thumb;
    final TextView title;
    final TextView count;

    public FolderViewHolder(View row) {
        thumb = (ImageView) row.findViewById(R.id.thumb);
        title = (TextView) row.findViewById(R.id.title);
        count = (TextView) row.findViewById(R.id.count);
    }

    public void bind(FolderItem folder) {
        title.setText(folder.name);
        // A folder without an image list shows a count of 0.
        int n = folder.images == null ? 0 : folder.images.getCount();
        count.setText(String.valueOf(n));
        // A recycled bitmap cannot be drawn, so the default icon is shown instead. The rotation is
        // reset as well, because the view may come from a row that was rotated.
        if (folder.thumbnail != null && !folder.thumbnail.isRecycled()) {
            thumb.setImageBitmap(folder.thumbnail);
            thumb.setRotation(folder.rotation);
        } else {
            thumb.setImageResource(R.drawable.ic_picker_folder_default);
            thumb.setRotation(0);
        }
    }
}
