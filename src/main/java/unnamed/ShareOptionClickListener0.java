/*
 * Click handler for one share option: it reports index 0 to the share list view's listener, while
 * its siblings report 1, 2 and 3; without a listener nothing happens.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ShareListView;

public class ShareOptionClickListener0
    implements android.view.View.OnClickListener
{

    final ShareListView view;

    public ShareOptionClickListener0(ShareListView sharelistview)
    {
        super();
        view = sharelistview;
    }

    @Override
    public void onClick(View view1)
    {
        if (ShareListView.getShareListener(view) != null)
            ShareListView.getShareListener(view).onClick(0);
    }
}
