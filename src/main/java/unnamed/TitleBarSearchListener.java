/*
 * Forwards a click on the search button to the title bar's registered search listener, passing the
 * title bar itself. With no listener set, the click is dropped.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarSearchListener implements View.OnClickListener {
    final TitleBar titleBar;

    public TitleBarSearchListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void onClick(View v) {
        if (TitleBar.getOnSearchListener(this.titleBar) != null) {
            TitleBar.getOnSearchListener(this.titleBar).onSearch(this.titleBar);
        }
    }
}
