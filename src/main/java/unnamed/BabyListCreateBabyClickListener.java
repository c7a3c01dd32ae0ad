/*
 * Click handler that calls toCreatebaby(false) on the main tab and does nothing when the activity
 * has no main tab.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyListActivity;

public class BabyListCreateBabyClickListener implements View.OnClickListener
{
    final BabyListActivity activity;

    public BabyListCreateBabyClickListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if(BabyListActivity.getMainTab(activity) != null)
        {
            BabyListActivity.getMainTab(activity).toCreatebaby(false);
        }
    }
}
