/*
 * Click handler that passes a MallRecommItemView's right id and right custom value to the view's
 * item click listener. It does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallRecommItemView;

public class MallRecommItemAltClickListener implements View.OnClickListener
{
	final MallRecommItemView view;
	
	public MallRecommItemAltClickListener(MallRecommItemView view) {
		this.view = view;
	}

	public void onClick(View v) {
		if(MallRecommItemView.getOnItemClickListener(view) != null) {
			MallRecommItemView.getOnItemClickListener(view).onItemClick(MallRecommItemView.getRightNumIid(view), MallRecommItemView.getRightCustom(view));
		}
	}
}
