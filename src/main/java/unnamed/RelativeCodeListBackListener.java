/*
 * Title-bar back handler for RelativeCodeList. It only finishes the activity and sets no result
 * here, so the caller gets whatever result was set earlier, or canceled by default.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelativeCodeList;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class RelativeCodeListBackListener implements TitleBar.OnBackListener {
    final RelativeCodeList relativeCodeList;

    public RelativeCodeListBackListener(RelativeCodeList list) {
        relativeCodeList = list;
    }

    @Override
    public void onBack(View view) {
        relativeCodeList.finish();
    }
}
