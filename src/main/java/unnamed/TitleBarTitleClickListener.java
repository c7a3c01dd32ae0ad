/*
 * Forwards a click on the title to the title bar's registered title listener, passing the clicked
 * view rather than the title bar. With no listener set, the click is dropped.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarTitleClickListener implements View.OnClickListener {
    final TitleBar titleBar;

    public TitleBarTitleClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void onClick(View view) {
        if (TitleBar.getOnClickTitleListener(this.titleBar) != null) {
            TitleBar.getOnClickTitleListener(this.titleBar).onClickTitle(view);
        }
    }
}
