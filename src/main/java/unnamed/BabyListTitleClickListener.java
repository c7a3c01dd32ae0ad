/*
 * Title tap handler that scrolls the baby list back to its first row.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.TitleBar;

public class BabyListTitleClickListener implements TitleBar.OnClickTitleListener
{
    final BabyListActivity activity;

    public BabyListTitleClickListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClickTitle(View v)
    {
        // If mListView is null, for example before the list is set up, the tap does nothing.
        if(activity.mListView != null)
        {
            activity.mListView.setSelection(0);
        }
    }
}
