/*
 * Click handler that asks the item's photo-click listener to play the item's video, identified by
 * its act id.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ActiListItemView;

public class PlayVideoClickListener implements View.OnClickListener{
    final ActiListItemView view;

    public PlayVideoClickListener(ActiListItemView view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        // Video playback goes through the photo-click listener rather than a listener of its own.
        // When it is unset, the click does nothing.
        if (ActiListItemView.getPhotoClickListener(view) != null) {
            ActiListItemView.getPhotoClickListener(view).onPlayVideo(ActiListItemView.getActIdOf(view));
        }
    }
}
