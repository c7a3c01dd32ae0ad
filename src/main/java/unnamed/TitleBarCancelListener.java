/*
 * Forwards a click on the cancel button to the title bar's registered cancel listener, passing the
 * title bar itself. With no listener set, the click is dropped.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarCancelListener implements View.OnClickListener {
    final TitleBar titleBar;

    public TitleBarCancelListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void onClick(View view) {
        if (TitleBar.getOnCancelListener(this.titleBar) != null) {
            TitleBar.getOnCancelListener(this.titleBar).onCancel(this.titleBar);
        }
    }
}
