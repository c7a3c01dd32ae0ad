/*
 * Long-press handler that converts the adapter position to a list index and opens the options for
 * that baby.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.BabyListActivity;

public class BabyListItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final BabyListActivity activity;

    public BabyListItemLongClickListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Subtracting mHeadViewCount skips the headers: with 2 headers, position 2 becomes index
        // 0. Returning true consumes the long press.
        BabyListActivity.requestBabyOptions(activity, position - activity.mHeadViewCount);
        return true;
    }
}
