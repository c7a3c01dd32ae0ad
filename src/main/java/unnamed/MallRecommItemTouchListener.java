/*
 * Touch listener that never consumes events: returning false lets the view's normal touch
 * handling, such as clicks, go on.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.mall.view.MallRecommItemView;

public class MallRecommItemTouchListener implements View.OnTouchListener {
	final MallRecommItemView view;
	
	public MallRecommItemTouchListener(MallRecommItemView view) {
		this.view = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
}
