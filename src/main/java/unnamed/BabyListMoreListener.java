/*
 * Opens the logout dialog through requestLogoutDialog on the activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.TitleBar;

/** 标题栏更多按钮点击 */
public class BabyListMoreListener implements TitleBar.OnMoreListener
{
    final BabyListActivity activity;

    public BabyListMoreListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onMore(View v)
    {
        BabyListActivity.requestLogoutDialog(activity);
    }
}
