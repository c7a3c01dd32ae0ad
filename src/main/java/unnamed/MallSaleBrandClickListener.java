/*
 * Click handler for a MallSaleBrandItemView that passes the brand string given at construction to
 * the view's URL jump listener, if that listener is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallSaleBrandItemView;

public class MallSaleBrandClickListener implements View.OnClickListener
{
	final MallSaleBrandItemView view;
	private String brand;
	
	public MallSaleBrandClickListener(MallSaleBrandItemView view, String brand) {
		this.view = view;
		this.brand = brand;
	}

	public void onClick(View v) {
		if(MallSaleBrandItemView.getUrlJumpListener(view) != null)
			MallSaleBrandItemView.getUrlJumpListener(view).onJump(brand);
	}
}
