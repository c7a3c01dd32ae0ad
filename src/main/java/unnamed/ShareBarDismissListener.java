/*
 * When the share bar's popup is dismissed, marks the bar as no longer showing, then calls its
 * listener's onHide if a listener is set.
 */
package unnamed;

import android.widget.PopupWindow;

import com.dw.btime.shopping.view.BTShareBar;

public class ShareBarDismissListener implements PopupWindow.OnDismissListener
{
    final BTShareBar shareBar;
    
    public ShareBarDismissListener(BTShareBar shareBar)
    {
        this.shareBar = shareBar;
    }
    
    @Override
    public void onDismiss()
    {
        BTShareBar.setShareBarShowing(shareBar, false);
        
        if(BTShareBar.getListener(shareBar) != null)
        {
            BTShareBar.getListener(shareBar).onHide();
        }
    }
}
