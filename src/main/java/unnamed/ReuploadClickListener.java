/*
 * Click handler that asks the item's reupload listener to upload the item again, identified by its
 * act id.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ActiListItemView;

public class ReuploadClickListener implements View.OnClickListener {
    final ActiListItemView view;

    public ReuploadClickListener(ActiListItemView view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        // This listener is shared with DeleteClickListener, which calls onDelete instead. With no
        // listener set, the click does nothing.
        if (ActiListItemView.getReuploadListener(view) != null) {
            ActiListItemView.getReuploadListener(view).onReupload(ActiListItemView.getActIdOf(view));
        }
    }
}
