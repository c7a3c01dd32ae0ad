/*
 * The positive button sends a WeChat message built from the current baby's nickname and the
 * share_wechat string; the negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

public class WeChatShareDialogListener implements BTDialog.OnDlgClickListener {
  final TimeLineActivity activity;

  public WeChatShareDialogListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositiveClick() {
    // With no current baby, the name stays an empty string rather than null.
    String babyName = "";
    if (activity.mCurrentBaby != null) {
      babyName = activity.mCurrentBaby.getNickName();
    }
    BTEngine.singleton().getAgencySNS().sendMessageToWX(babyName,
            activity.getResources().getString(R.string.share_wechat), null, null, 0, null);
  }

  @Override
  public void onNegativeClick() {
  }
}
