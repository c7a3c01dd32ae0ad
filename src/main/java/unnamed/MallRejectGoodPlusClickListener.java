/*
 * Plus-button click handler for a MallRejectGoodItemView: it calls onPlus with the view's gid on
 * its operation listener, and does nothing without a listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallRejectGoodItemView;

public class MallRejectGoodPlusClickListener implements View.OnClickListener
{
	final MallRejectGoodItemView view;
	
	public MallRejectGoodPlusClickListener(MallRejectGoodItemView view) {
		this.view = view;
	}

	public void onClick(View v) {
		if(MallRejectGoodItemView.getOperClickListener(view) != null)
			MallRejectGoodItemView.getOperClickListener(view).onPlus(MallRejectGoodItemView.getGid(view));
	}
}
