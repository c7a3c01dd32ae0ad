/*
 * Click handler for a MallSetActionBar that reports set id 0 with the flag true to the bar's item
 * click listener, if one is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallSetActionBar;

public class MallSetActionBarClickListener implements View.OnClickListener {
	final MallSetActionBar bar;
	
	public MallSetActionBarClickListener(MallSetActionBar bar) {
		this.bar = bar;
	}

	public void onClick(View v) {
		if(MallSetActionBar.getItemClickListener(bar) != null) {
			MallSetActionBar.getItemClickListener(bar).onSetActionBarItemClick(0, true);
		}
	}
}
