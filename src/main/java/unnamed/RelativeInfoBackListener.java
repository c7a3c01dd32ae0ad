/*
 * Title-bar back handler that delegates to RelativeInfo.finishWithResult, so the activity decides
 * what result to return before it closes.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelativeInfo;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class RelativeInfoBackListener implements TitleBar.OnBackListener {
    final RelativeInfo relativeInfo;

    public RelativeInfoBackListener(RelativeInfo info) {
        relativeInfo = info;
    }

    @Override
    public void onBack(View view) {
        RelativeInfo.finishWithResult(relativeInfo);
    }
}
