/*
 * Handles a tap on the order's address row. When the row is editable and has a listener, it calls
 * onAddrClick if an address is present and onEmpty otherwise. A non-editable row ignores taps.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallOrderAddrItemView;

public class MallOrderAddrItemClickListener implements View.OnClickListener {
    final MallOrderAddrItemView addrView;

    public MallOrderAddrItemClickListener(MallOrderAddrItemView mallOrderAddrItemView) {
        this.addrView = mallOrderAddrItemView;
    }

    @Override
    public void onClick(View v) {
        if (MallOrderAddrItemView.isEditable(this.addrView) && MallOrderAddrItemView.getAddrListener(this.addrView) != null) {
            if (MallOrderAddrItemView.hasAddress(this.addrView)) {
                MallOrderAddrItemView.getAddrListener(this.addrView).onAddrClick();
            } else {
                MallOrderAddrItemView.getAddrListener(this.addrView).onEmpty();
            }
        }
    }
}
