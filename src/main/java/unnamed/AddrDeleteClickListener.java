/*
 * Relays a click on an address row's delete control to the row's address click listener by calling
 * onDelete with the row's stored position; the click is dropped when no listener is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallAddrItemView;

public class AddrDeleteClickListener implements View.OnClickListener {
    final MallAddrItemView view;
    public AddrDeleteClickListener(final MallAddrItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (MallAddrItemView.getAddrClickListener(view) != null) {
            MallAddrItemView.getAddrClickListener(view).onDelete(MallAddrItemView.getPosition(view));
        }
    }
}
