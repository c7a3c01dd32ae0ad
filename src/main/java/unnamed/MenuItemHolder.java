/*
 * Caches the label view of one action menu cell, so a recycled cell does not need to look it up
 * again.
 */
package unnamed;

import android.widget.TextView;

class MenuItemHolder {
    TextView label;
    final ActionMenuAdapter adapter;

    MenuItemHolder(ActionMenuAdapter adapter) {
        this.adapter = adapter;
    }

}
