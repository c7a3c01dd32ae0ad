/*
 * Click handler that calls onShow on the item's show-operation listener with the item's list
 * position and act id.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ActiListItemView;

public class ShowClickListener implements View.OnClickListener {
    final ActiListItemView view;

    public ShowClickListener(ActiListItemView view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        // The position comes first and the act id second, the reverse of the other callbacks here.
        // The call is skipped when no listener is set.
        if (ActiListItemView.getShowOperListener(view) != null) {
            ActiListItemView.getShowOperListener(view).onShow(ActiListItemView.getPositionOf(view),
                    ActiListItemView.getActIdOf(view));
        }
    }
}
