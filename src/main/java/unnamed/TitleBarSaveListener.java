/*
 * Forwards a click on the save button to the title bar's registered save listener, passing the
 * title bar itself. With no listener set, the click is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarSaveListener implements View.OnClickListener {
    final TitleBar titleBar;

    public TitleBarSaveListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void onClick(View v) {
        if (TitleBar.getOnSaveListener(this.titleBar) != null) {
            TitleBar.getOnSaveListener(this.titleBar).onSave(this.titleBar);
        }
    }
}
