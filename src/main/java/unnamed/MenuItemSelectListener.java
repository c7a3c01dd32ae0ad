/*
 * Passes each selected menu item and its id to MenuItemHelper.apply and always reports the
 * selection as handled.
 */
package unnamed;

import android.view.MenuItem;

public class MenuItemSelectListener implements OnMenuItemListener{
    @Override
    public boolean onMenuItemSelected(MenuItem item, int itemId) {
        MenuItemHelper.apply(item, itemId);
        return true;
    }
}
