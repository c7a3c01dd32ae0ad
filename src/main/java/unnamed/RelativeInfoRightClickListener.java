/*
 * Click handler that computes the current relative's right level with Utils.getRelativeRight and
 * passes it, with the relative's title, to RelativeInfo.showTipOrDialog, which decides what to
 * display.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelativeInfo;
import com.dw.btime.shopping.util.Utils;

public class RelativeInfoRightClickListener implements android.view.View.OnClickListener {
    final RelativeInfo relativeInfo;

    public RelativeInfoRightClickListener(RelativeInfo info) {
        relativeInfo = info;
    }

    @Override
    public void onClick(View view) {
        int relativeRight = Utils.getRelativeRight(RelativeInfo.getRelative3(relativeInfo));
        RelativeInfo.showTipOrDialog(relativeInfo, RelativeInfo.getRelative3(relativeInfo).getTitle(), relativeRight);
    }
}
