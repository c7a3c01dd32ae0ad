/*
 * Click handler that passes a MallRejectGoodItemView's current selected flag and its gid to
 * onSelectGood on the operation listener. It does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallRejectGoodItemView;

public class MallRejectGoodSelectListener implements View.OnClickListener
{
	final MallRejectGoodItemView view;
	
	public MallRejectGoodSelectListener(MallRejectGoodItemView view) {
		this.view = view;
	}

	public void onClick(View v) {
		if(MallRejectGoodItemView.getOperClickListener(view) != null)
			MallRejectGoodItemView.getOperClickListener(view).onSelectGood(MallRejectGoodItemView.getSelected(view),
					MallRejectGoodItemView.getGid(view));
	}
}
