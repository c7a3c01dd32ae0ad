/*
 * Forwards a click to the listener that TitleBar.getOnBabyListListener returns for the bar,
 * calling onBabyList with the bar itself rather than the clicked view.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarBabyListClick implements View.OnClickListener
{
    final TitleBar titleBar;
    
    public TitleBarBabyListClick(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    
    @Override
    public void onClick(final View view) {
        // The listener is looked up on every click, not stored here; a null result makes the click
        // do nothing.
        if (TitleBar.getOnBabyListListener(this.titleBar) != null) {
            TitleBar.getOnBabyListListener(this.titleBar).onBabyList(this.titleBar);
        }
    }
}
