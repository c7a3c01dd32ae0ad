package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.mall.MallCrazyCategoryActivity;
import com.dw.btime.shopping.view.Common;

/**
 * Click handler that reacts only to type 5 rows of the activity's list.
 */
public class CategoryItemClickListener implements AdapterView.OnItemClickListener
{
    final MallCrazyCategoryActivity activity;
    public CategoryItemClickListener(MallCrazyCategoryActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (MallCrazyCategoryActivity.h(activity) != null && MallCrazyCategoryActivity.f(activity) != null) {
            // List positions include header views, so the header count is subtracted to get the
            // adapter index; clicks on headers fall below 0 and are ignored.
            int activePosition = position - MallCrazyCategoryActivity.f(activity).getHeaderViewsCount();
            // Indices past the adapter's end, such as footer rows, are ignored.
            if (activePosition >= 0 && activePosition < MallCrazyCategoryActivity.h(activity).getCount()) {
                Common.Item item = (Common.Item) MallCrazyCategoryActivity.h(activity).getItem(activePosition);
                if (item != null && item.type == 5) {
                    MallCrazyCategoryActivity.i(activity);
                }
            }
        }
    }
}
