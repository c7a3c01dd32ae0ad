/*
 * Forwards a click to the listener that TitleBar.getOnDuihaoListener returns for the bar, calling
 * onDuihao with the bar itself.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarDuihaoClick implements View.OnClickListener
{
    final TitleBar titleBar;
    
    public TitleBarDuihaoClick(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    
    @Override
    public void onClick(final View view) {
        // The listener is looked up on every click, not stored here; a null result makes the click
        // do nothing.
        if (TitleBar.getOnDuihaoListener(this.titleBar) != null) {
            TitleBar.getOnDuihaoListener(this.titleBar).onDuihao(this.titleBar);
        }
    }
}
