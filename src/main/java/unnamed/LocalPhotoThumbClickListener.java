/*
 * Relays a thumbnail tap on a local list item to its photo-click listener as the item's act id
 * plus the tapped index.
 */
package unnamed;

import com.dw.btime.shopping.view.ActiImageView;
import com.dw.btime.shopping.view.ActiLocalListItemView;

public class LocalPhotoThumbClickListener implements ActiImageView.OnThumbClickListener {
    final ActiLocalListItemView view;

    public LocalPhotoThumbClickListener(ActiLocalListItemView view) {
        this.view = view;
    }

    @Override
    public void onThumbClick(int index) {
        // The index from ActiImageView is passed on unchanged. With no listener set, the tap is
        // dropped.
        if (ActiLocalListItemView.accessPhotoClickListener(view) != null) {
            ActiLocalListItemView.accessPhotoClickListener(view).onLocalPhotoClick(ActiLocalListItemView.accessActId(view), index);
        }
    }
}
