/*
 * Forwards a click to the listener that TitleBar.getOnShareListener returns for the bar, calling
 * onShare with the bar itself.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarShareClick implements View.OnClickListener
{
    final TitleBar titleBar;
    
    public TitleBarShareClick(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    
    @Override
    public void onClick(final View view) {
        // The listener is looked up on every click, not stored here; a null result makes the click
        // do nothing.
        if (TitleBar.getOnShareListener(this.titleBar) != null) {
            TitleBar.getOnShareListener(this.titleBar).onShare(this.titleBar);
        }
    }
}
