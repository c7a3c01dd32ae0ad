/*
 * Forwards a click on the OK button to the title bar's registered OK listener, passing the title
 * bar itself. With no listener set, the click is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarOkListener implements View.OnClickListener {
    final TitleBar titleBar;

    public TitleBarOkListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void onClick(View v) {
        if (TitleBar.getOnOkListener(this.titleBar) != null) {
            TitleBar.getOnOkListener(this.titleBar).onOk(this.titleBar);
        }
    }
}
