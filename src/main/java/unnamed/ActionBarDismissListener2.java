/*
 * Forwards a popup window's dismissal to the video action bar's show listener as an onHide call,
 * and does nothing when no listener is set.
 */
package unnamed;

import android.widget.PopupWindow;

import com.dw.btime.shopping.view.VideoActionBar;

public class ActionBarDismissListener2 implements PopupWindow.OnDismissListener {
    final VideoActionBar actionBar;

    public ActionBarDismissListener2(VideoActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onDismiss() {
        if (VideoActionBar.getOnShowActionBarListener(this.actionBar) != null){
            VideoActionBar.getOnShowActionBarListener(this.actionBar).onHide();
        }
    }
}
