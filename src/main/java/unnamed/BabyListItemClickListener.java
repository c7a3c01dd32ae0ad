/*
 * Forwards item clicks to onBabyItemClick with the position reduced by mHeadViewCount, so
 * positions count from the first row after the headers. For example, with 1 header, position 3
 * becomes 2.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.BabyListActivity;

public class BabyListItemClickListener implements AdapterView.OnItemClickListener
{
    final BabyListActivity activity;

    public BabyListItemClickListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        BabyListActivity.onBabyItemClick(activity, (ListView) parent, view, position - activity.mHeadViewCount, id);
    }
}
