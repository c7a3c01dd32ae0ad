/*
 * Routes clicks inside an FTListItemView to the view's item click listener, reporting true for the
 * primary target and false for the secondary one, each time with the view's item; clicks on any
 * other view, or with no listener set, do nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.FTListItemView;

public class FTListItemClickListener implements View.OnClickListener
{
    final FTListItemView itemView;
    
    public FTListItemClickListener(FTListItemView itemView)
    {
        this.itemView = itemView;
    }
    
    @Override
    public void onClick(View v)
    {
        // Views are compared by reference, so only those exact target instances match.
        if (v == FTListItemView.getPrimaryTarget(itemView))
        {
            if (FTListItemView.getOnItemClickListener(itemView) != null)
            {
                FTListItemView.getOnItemClickListener(itemView).onItemClick(true, FTListItemView.getItem(itemView));
            }
        }else if (v == FTListItemView.getSecondaryTarget(itemView))
        {
            if (FTListItemView.getOnItemClickListener(itemView) != null)
            {
                FTListItemView.getOnItemClickListener(itemView).onItemClick(false, FTListItemView.getItem(itemView));
            }
        }
        
    }
}
