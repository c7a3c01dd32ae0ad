/*
 * Forwards a click to the listener that TitleBar.getOnSendListener returns for the bar, calling
 * onSend with the bar itself.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarSendClick implements View.OnClickListener
{
    final TitleBar titleBar;
    
    public TitleBarSendClick(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    
    @Override
    public void onClick(final View view) {
        // The listener is looked up on every click, not stored here; a null result makes the click
        // do nothing.
        if (TitleBar.getOnSendListener(this.titleBar) != null) {
            TitleBar.getOnSendListener(this.titleBar).onSend(this.titleBar);
        }
    }
}
