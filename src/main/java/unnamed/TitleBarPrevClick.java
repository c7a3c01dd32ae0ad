/*
 * Forwards a click to the listener that TitleBar.getOnPrevListener returns for the bar, calling
 * onPrev with the bar itself.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarPrevClick implements View.OnClickListener
{
    final TitleBar titleBar;
    
    public TitleBarPrevClick(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    
    @Override
    public void onClick(final View view) {
        // The listener is looked up on every click, not stored here; a null result makes the click
        // do nothing.
        if (TitleBar.getOnPrevListener(this.titleBar) != null) {
            TitleBar.getOnPrevListener(this.titleBar).onPrev(this.titleBar);
        }
    }
}
