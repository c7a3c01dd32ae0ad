/*
 * Groups four public boolean flags tied to one LargeView, all false after construction.
 */
package unnamed;

import com.dw.btime.shopping.view.LargeView;

public class PanState {
    final LargeView view;
    public boolean enabled;
    public boolean animating;
    public boolean dragging;
    public boolean pending;

    public PanState(LargeView view) {
        this.view = view;
        enabled = false;
        animating = false;
        dragging = false;
        pending = false;
    }
}
