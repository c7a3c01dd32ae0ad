/*
 * Forwards a click on the more button to the title bar's registered more listener, passing the
 * title bar itself. With no listener set, the click is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarMoreListener implements View.OnClickListener {
    final TitleBar titleBar;

    public TitleBarMoreListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void onClick(View view) {
        if (TitleBar.getOnMoreListener(this.titleBar) != null) {
            TitleBar.getOnMoreListener(this.titleBar).onMore(this.titleBar);
        }
    }
}
