/*
 * Handles a pick from a server and operator list dialog.
 */
package unnamed;

import com.dw.btime.shopping.Setting;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

public class ServerSwitchDialogListener implements BTDialog.OnDlgListItemClickListener {
    final Setting setting;

    public ServerSwitchDialogListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onListItemClick(int which) {
        Config config = BTEngine.singleton().getConfig();
        // Items 0 to 2 each log out with true, show the progress dialog and then pick a server URL
        // index. The mapping swaps the first two: item 0 sets 1, item 1 sets 0, and item 2 sets 2.
        if (which == 0) {
            BTEngine.singleton().getUserMgr().logout(true);
            setting.showProgressDialog();
            config.setServerUrl(1);
        } else if (which == 1) {
            BTEngine.singleton().getUserMgr().logout(true);
            setting.showProgressDialog();
            config.setServerUrl(0);
        } else if (which == 2) {
            BTEngine.singleton().getUserMgr().logout(true);
            setting.showProgressDialog();
            config.setServerUrl(2);
        } else if (which == 3) {
            // Items 3 and 4 only set the operator flag to true or false, with no logout; other
            // indices do nothing.
            Utils.setOperator(true);
        } else if (which == 4) {
            Utils.setOperator(false);
        }
    }
}
