/*
 * Click handler that sends a MallSellerItemView's selected state and seller id to onSelectSeller
 * on its select listener. With no listener, the click does nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallSellerItemView;

public class MallSellerClickListener implements View.OnClickListener
{
	final MallSellerItemView view;
	
	public MallSellerClickListener(MallSellerItemView view) {
		this.view = view;
	}

	public void onClick(View v) {
		if(MallSellerItemView.getSelectClickListener(view) != null)
			MallSellerItemView.getSelectClickListener(view).onSelectSeller(MallSellerItemView.isSellerSelected(view),
					MallSellerItemView.getSellerId(view));
	}
}
