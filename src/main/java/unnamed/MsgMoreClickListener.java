/*
 * Title-bar more-button handler that asks the message activity to show its more dialog.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.MsgActivity;
import com.dw.btime.shopping.TitleBar;

public class MsgMoreClickListener implements TitleBar.OnMoreListener {
    final MsgActivity activity;

    public MsgMoreClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMore(View v) {
        MsgActivity.accessShowMoreDialog(activity);
    }
}
