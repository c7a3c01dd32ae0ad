/*
 * Forwards a click to the listener that TitleBar.getOnJoinListener returns for the bar, calling
 * onJoin with the bar itself.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarJoinClick implements View.OnClickListener
{
    final TitleBar titleBar;
    
    public TitleBarJoinClick(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    
    @Override
    public void onClick(final View view) {
        // The listener is looked up on every click, not stored here; a null result makes the click
        // do nothing.
        if (TitleBar.getOnJoinListener(this.titleBar) != null) {
            TitleBar.getOnJoinListener(this.titleBar).onJoin(this.titleBar);
        }
    }
}
