/*
 * Forwards a click to the listener that TitleBar.getOnInviteListener returns for the bar, calling
 * onInvite with the bar itself.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarInviteClick implements View.OnClickListener
{
    final TitleBar titleBar;
    
    public TitleBarInviteClick(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    
    @Override
    public void onClick(final View view) {
        // The listener is looked up on every click, not stored here; a null result makes the click
        // do nothing.
        if (TitleBar.getOnInviteListener(this.titleBar) != null) {
            TitleBar.getOnInviteListener(this.titleBar).onInvite(this.titleBar);
        }
    }
}
