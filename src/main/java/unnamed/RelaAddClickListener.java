/*
 * Click handler that reports an add request for the row's position to the item view's add
 * listener; when no listener is set the click is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.RelaListItemView;

public class RelaAddClickListener
    implements android.view.View.OnClickListener
{

    final RelaListItemView view;

    public RelaAddClickListener(RelaListItemView relalistitemview)
    {
        super();
        view = relalistitemview;
    }

    @Override
    public void onClick(View view1)
    {
        if (view.getOnAddClickListener() != null)
            view.getOnAddClickListener().onAdd(view.getPosition());
    }
}
