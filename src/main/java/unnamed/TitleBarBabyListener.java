/*
 * Forwards a click on the baby button to the title bar's registered baby listener, passing the
 * title bar itself. With no listener set, the click is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarBabyListener implements View.OnClickListener {
    final TitleBar titleBar;

    public TitleBarBabyListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void onClick(View v) {
        if (TitleBar.getOnBabyListener(this.titleBar) != null) {
            TitleBar.getOnBabyListener(this.titleBar).onBaby(this.titleBar);
        }
    }
}
