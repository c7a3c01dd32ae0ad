/*
 * Click handler on a placeholder relation row that calls the view's item click listener with false
 * and the row position, as the second-row handler does; the first-row and first-title handlers
 * pass true instead.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.RelaListItemNullView;

public class RelaNullSecondTitleClickListener
    implements android.view.View.OnClickListener
{

    final RelaListItemNullView view;

    public RelaNullSecondTitleClickListener(RelaListItemNullView relalistitemnullview)
    {
        super();
        view = relalistitemnullview;
    }

    @Override
    public void onClick(View view1)
    {
        if (RelaListItemNullView.getOnItemClickListener(view) != null)
            RelaListItemNullView.getOnItemClickListener(view).onItemClick(false, RelaListItemNullView.getPosition(view));
    }
}
