/*
 * Forwards a click to the tip listener of a MallCrazyBuyNoticeItemView. The listener is looked up
 * at click time, and the click is ignored when none is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallCrazyBuyNoticeItemView;

public class NoticeTipClickListener implements View.OnClickListener {
	final MallCrazyBuyNoticeItemView view;

	public NoticeTipClickListener(MallCrazyBuyNoticeItemView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (MallCrazyBuyNoticeItemView.getTipClickListener(view) != null) {
			MallCrazyBuyNoticeItemView.getTipClickListener(view).onTipClick();
		}
	}

}
