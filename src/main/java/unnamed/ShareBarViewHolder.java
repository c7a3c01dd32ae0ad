/*
 * Per-row holder kept in a view's tag, caching its label TextView and its share bar.
 */
package unnamed;

import android.widget.TextView;

import com.dw.btime.shopping.view.BTShareBar;

public class ShareBarViewHolder
{
    TextView label;
    final BTShareBar shareBar;
    
    ShareBarViewHolder(BTShareBar shareBar)
    {
        this.shareBar = shareBar;
    }
}
