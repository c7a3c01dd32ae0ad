/*
 * Forwards a click to the listener that TitleBar.getOnBackListener returns for the bar, calling
 * onBack with the bar itself.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarBackClick implements View.OnClickListener
{
    final TitleBar titleBar;
    
    public TitleBarBackClick(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    
    @Override
    public void onClick(final View view) {
        // The listener is looked up on every click, not stored here; a null result makes the click
        // do nothing.
        if (TitleBar.getOnBackListener(this.titleBar) != null) {
            TitleBar.getOnBackListener(this.titleBar).onBack(this.titleBar);
        }
    }
}
