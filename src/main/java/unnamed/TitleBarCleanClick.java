/*
 * Forwards a click to the listener that TitleBar.getOnCleanListener returns for the bar, calling
 * onClean with the bar itself.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarCleanClick implements View.OnClickListener
{
    final TitleBar titleBar;
    
    public TitleBarCleanClick(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    
    @Override
    public void onClick(final View view) {
        // The listener is looked up on every click, not stored here; a null result makes the click
        // do nothing.
        if (TitleBar.getOnCleanListener(this.titleBar) != null) {
            TitleBar.getOnCleanListener(this.titleBar).onClean(this.titleBar);
        }
    }
}
