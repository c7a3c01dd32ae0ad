/*
 * Click handler on a placeholder relation row that calls the view's item click listener with true
 * and the row position, as the first-row handler does; the second-row and second-title handlers
 * pass false instead.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.RelaListItemNullView;

public class RelaNullFirstTitleClickListener
    implements android.view.View.OnClickListener
{

    final RelaListItemNullView view;

    public RelaNullFirstTitleClickListener(RelaListItemNullView relalistitemnullview)
    {
        super();
        view = relalistitemnullview;
    }

    @Override
    public void onClick(View view1)
    {
        if (RelaListItemNullView.getOnItemClickListener(view) != null)
            RelaListItemNullView.getOnItemClickListener(view).onItemClick(true, RelaListItemNullView.getPosition(view));
    }
}
