/*
 * Handles the title bar's save action. The activity closes only when save returns true, so a
 * failed or refused save leaves the screen open.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallIDCardActivity;

public class IDCardSaveListener implements TitleBar.OnSaveListener {
    final MallIDCardActivity activity;

    public IDCardSaveListener(MallIDCardActivity outer) {
        activity = outer;
    }

    @Override
    public void onSave(View view) {
        if (activity.save()) {
            activity.close();
        }
    }
}
