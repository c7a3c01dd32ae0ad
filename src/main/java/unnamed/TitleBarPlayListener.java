/*
 * Forwards a click on the play button to the title bar's registered play listener, passing the
 * title bar itself. With no listener set, the click is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarPlayListener implements View.OnClickListener {
    final TitleBar titleBar;

    public TitleBarPlayListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void onClick(View v) {
        if (TitleBar.getOnPlayListener(this.titleBar) != null) {
            TitleBar.getOnPlayListener(this.titleBar).onPlay(this.titleBar);
        }
    }
}
