/*
 * Relays a click on an address row's edit control to the row's address click listener by calling
 * onEdit with the row's stored position; the click is dropped when no listener is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallAddrItemView;

public class AddrEditClickListener implements View.OnClickListener{
    final MallAddrItemView view;
    public AddrEditClickListener(final MallAddrItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (MallAddrItemView.getAddrClickListener(view) != null) {
            MallAddrItemView.getAddrClickListener(view).onEdit(MallAddrItemView.getPosition(view));
        }
    }
}
