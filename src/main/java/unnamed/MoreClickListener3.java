/*
 * Click handler for the location adapter: each click looks up the adapter's owning
 * LocationBaseView and calls its aroundSearchNext, regardless of which view was clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.LocationBaseView;

public class MoreClickListener3
    implements android.view.View.OnClickListener
{

    final LocationBaseView.Adapter adapter;

    public MoreClickListener3(LocationBaseView.Adapter adapter1)
    {
        super();
        adapter = adapter1;
    }

    @Override
    public void onClick(View view)
    {
        LocationBaseView.Adapter.getOwnerView(adapter).aroundSearchNext();
    }
}
