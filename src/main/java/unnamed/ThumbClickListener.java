/*
 * Forwards a thumbnail tap on the list item to onPhotoClick with the item's act id and the tapped
 * index.
 */
package unnamed;

import com.dw.btime.shopping.view.ActiImageView;
import com.dw.btime.shopping.view.ActiListItemView;

public class ThumbClickListener implements ActiImageView.OnThumbClickListener {
    final ActiListItemView view;

    public ThumbClickListener(ActiListItemView view) {
        this.view = view;
    }

    @Override
    public void onThumbClick(int index) {
        // This is the ActiListItemView counterpart of LocalPhotoThumbClickListener. With no
        // listener set, the tap does nothing.
        if (ActiListItemView.getPhotoClickListener(view) != null) {
            ActiListItemView.getPhotoClickListener(view).onPhotoClick(ActiListItemView.getActIdOf(view), index);
        }
    }
}
