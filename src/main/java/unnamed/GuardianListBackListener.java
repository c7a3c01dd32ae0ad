/*
 * Back handler on the guardian list's title bar. Pressing back finishes the screen without setting
 * a result.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.GuardianList;
import com.dw.btime.shopping.TitleBar;

public class GuardianListBackListener implements TitleBar.OnBackListener {
    final GuardianList list;

    public GuardianListBackListener(final GuardianList list) {
        this.list = list;
    }

    @Override
    public void onBack(View v) {
        list.finish();
    }
}
