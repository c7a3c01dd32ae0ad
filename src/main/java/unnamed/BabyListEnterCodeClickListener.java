/*
 * Click handler that calls toEnterCode(false) on the main tab and skips the call when the main tab
 * is null.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyListActivity;

public class BabyListEnterCodeClickListener implements View.OnClickListener
{
    final BabyListActivity activity;

    public BabyListEnterCodeClickListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if(BabyListActivity.getMainTab(activity) != null)
        {
            BabyListActivity.getMainTab(activity).toEnterCode(false);
        }
    }
}
