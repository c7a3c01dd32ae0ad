/*
 * Title-bar back handler that simply finishes the account info activity, setting no result and
 * doing no other work first.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.PerAccountInfo;
import com.dw.btime.shopping.TitleBar;

public class PerAccountBackListener implements TitleBar.OnBackListener {
    final PerAccountInfo info;

    public PerAccountBackListener(PerAccountInfo info) {
        this.info = info;
    }

    @Override
    public void onBack(View v) {
        info.finish();
    }
}
