/*
 * Forwards a click on the delete button to the title bar's registered delete listener, passing the
 * title bar itself. With no listener set, the click is dropped.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarDeleteListener implements View.OnClickListener {
    final TitleBar titleBar;

    public TitleBarDeleteListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void onClick(View v) {
        if (TitleBar.getOnDeleteListener(this.titleBar) != null) {
            TitleBar.getOnDeleteListener(this.titleBar).onDelete(this.titleBar);
        }
    }
}
