/*
 * Menu item listener that handles nothing: every selection returns false, leaving the event
 * unconsumed.
 */
package unnamed;

import android.view.MenuItem;

public class NoOpMenuItemListener
    implements OnMenuItemListener
{

    public NoOpMenuItemListener()
    {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuitem, int i)
    {
        return false;
    }
}
