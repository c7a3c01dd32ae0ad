/*
 * Forwards a click to the listener that TitleBar.getOnRegisterListener returns for the bar,
 * calling onRegister with the bar itself rather than the view.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;

public class TitleBarRegisterClick implements View.OnClickListener
{
    final TitleBar titleBar;
    
    public TitleBarRegisterClick(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    
    @Override
    public void onClick(final View view) {
        // The listener is looked up on every click, not stored here; a null result makes the click
        // do nothing.
        if (TitleBar.getOnRegisterListener(this.titleBar) != null) {
            TitleBar.getOnRegisterListener(this.titleBar).onRegister(this.titleBar);
        }
    }
}
