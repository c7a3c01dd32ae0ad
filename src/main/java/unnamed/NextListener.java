/*
 * On the title bar's next action, opens the customize flow of the item detail screen with the
 * activity's current numIid and template id and a true flag.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class NextListener implements TitleBar.OnNextListener {
    final MallItemDetailActivity       activity;

    public NextListener(MallItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(View view) {
        MallItemDetailActivity.callOpenCustomize(this.activity, MallItemDetailActivity.getNumIid(this.activity), MallItemDetailActivity.getTemplateId(this.activity), true);
    }
}
