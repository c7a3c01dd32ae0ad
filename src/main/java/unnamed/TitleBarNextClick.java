/*
 * Forwards a click to the listener that TitleBar.getOnNextListener returns for the bar, calling
 * onNext with the bar itself.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarNextClick implements View.OnClickListener
{
    final TitleBar titleBar;
    
    public TitleBarNextClick(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    
    @Override
    public void onClick(final View view) {
        // The listener is looked up on every click, not stored here; a null result makes the click
        // do nothing.
        if (TitleBar.getOnNextListener(this.titleBar) != null) {
            TitleBar.getOnNextListener(this.titleBar).onNext(this.titleBar);
        }
    }
}
