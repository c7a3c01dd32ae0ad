/*
 * Minus-button click handler for a MallRejectGoodItemView: it calls onMinus with the view's gid on
 * its operation listener, and does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallRejectGoodItemView;

public class MallRejectGoodMinusClickListener implements View.OnClickListener
{
	final MallRejectGoodItemView view;
	
	public MallRejectGoodMinusClickListener(MallRejectGoodItemView view) {
		this.view = view;
	}

	public void onClick(View v) {
		if(MallRejectGoodItemView.getOperClickListener(view) != null)
			MallRejectGoodItemView.getOperClickListener(view).onMinus(MallRejectGoodItemView.getGid(view));
	}
}
