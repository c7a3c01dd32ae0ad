/*
 * Click handler that starts a toggle only when the button reports it is ready, clearing the ready
 * flag first so further clicks are ignored until the flag is set again.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ToggleButtonH;

public class ToggleClickListener3
    implements android.view.View.OnClickListener
{

    final ToggleButtonH toggle;

    public ToggleClickListener3(ToggleButtonH togglebuttonh)
    {
        super();
        toggle = togglebuttonh;
    }

    @Override
    public void onClick(View view)
    {
        if (ToggleButtonH.isReady(toggle))
        {
            ToggleButtonH.setReady(toggle, false);
            ToggleButtonH.performToggle(toggle);
        }
    }
}
