/*
 * Click handler that reports a delete request for the item's act id to the item's reupload
 * listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ActiListItemView;

public class DeleteClickListener implements View.OnClickListener{
    final ActiListItemView view;

    public DeleteClickListener(ActiListItemView view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        // Delete uses the same reupload listener as ReuploadClickListener. Nothing happens when
        // that listener is unset.
        if (ActiListItemView.getReuploadListener(view) != null) {
            ActiListItemView.getReuploadListener(view).onDelete(ActiListItemView.getActIdOf(view));
        }
    }
}
