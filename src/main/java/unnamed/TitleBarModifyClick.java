/*
 * Forwards a click to the listener that TitleBar.getOnModifyListener returns for the bar, calling
 * onModify with the bar itself.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarModifyClick implements View.OnClickListener
{
    final TitleBar titleBar;
    
    public TitleBarModifyClick(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    
    @Override
    public void onClick(final View view) {
        // The listener is looked up on every click, not stored here; a null result makes the click
        // do nothing.
        if (TitleBar.getOnModifyListener(this.titleBar) != null) {
            TitleBar.getOnModifyListener(this.titleBar).onModify(this.titleBar);
        }
    }
}
