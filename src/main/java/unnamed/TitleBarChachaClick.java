/*
 * Forwards a click to the listener that TitleBar.getOnChachaListener returns for the bar, calling
 * onChacha with the bar itself.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarChachaClick implements View.OnClickListener
{
    final TitleBar titleBar;
    
    public TitleBarChachaClick(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    
    @Override
    public void onClick(final View view) {
        // The listener is looked up on every click, not stored here; a null result makes the click
        // do nothing.
        if (TitleBar.getOnChachaListener(this.titleBar) != null) {
            TitleBar.getOnChachaListener(this.titleBar).onChacha(this.titleBar);
        }
    }
}
