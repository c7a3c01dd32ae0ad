/*
 * Touch listener that consumes every touch by returning true, so the view it is set on passes no
 * touch further.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.Launcher;

public class LauncherTouchBlocker implements View.OnTouchListener {
    final Launcher launcher;

    public LauncherTouchBlocker(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
