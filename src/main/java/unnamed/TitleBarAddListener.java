/*
 * Forwards a click on the add button to the title bar's registered add listener, passing the title
 * bar itself. With no listener set, the click is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarAddListener implements View.OnClickListener {
    final TitleBar titleBar;

    public TitleBarAddListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void onClick(View v) {
        if (TitleBar.getOnAddListener(this.titleBar) != null) {
            TitleBar.getOnAddListener(this.titleBar).onAdd(this.titleBar);
        }
    }
}
