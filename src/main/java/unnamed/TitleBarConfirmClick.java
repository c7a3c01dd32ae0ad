/*
 * Forwards a click to the listener that TitleBar.getOnConfirmListener returns for the bar, calling
 * onConfirm with the bar itself.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarConfirmClick implements View.OnClickListener
{
    final TitleBar titleBar;
    
    public TitleBarConfirmClick(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    
    @Override
    public void onClick(final View view) {
        // The listener is looked up on every click, not stored here; a null result makes the click
        // do nothing.
        if (TitleBar.getOnConfirmListener(this.titleBar) != null) {
            TitleBar.getOnConfirmListener(this.titleBar).onConfirm(this.titleBar);
        }
    }
}
