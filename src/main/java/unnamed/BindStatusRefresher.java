package unnamed;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.Utils;

/**
 * Implementation of the runnable launched after RequestResultHandler is fired
 * updates the UI to set the status of the Social networks accounts
 *
 */
class BindStatusRefresher implements Runnable {

    final RequestResultHandler handler;

    /**
     * Initializes the instance of the Runnable
     *
     * @param handler reference to the handler
     */
    BindStatusRefresher (RequestResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Each status view may not exist yet, so it is null-checked before its text is set.
        if (null != AccountInfo.getTencentStatusText(handler.accountInfo)) {
            // The label is taken from the current bound state, not from the reply, so repeated
            // runs give the same result.
            if (Utils.isTencentBinded()) {
                AccountInfo.getTencentStatusText(handler.accountInfo).setText(R.string.str_account_info_sns_bind);
            } else {
                AccountInfo.getTencentStatusText(handler.accountInfo).setText(R.string.str_account_info_sns_unbind);
            }
        }
        if (null != AccountInfo.getSinaStatusText(handler.accountInfo)) {
            if (Utils.isSinaBinded()) {
                AccountInfo.getSinaStatusText(handler.accountInfo).setText(R.string.str_account_info_sns_bind);
            } else {
                AccountInfo.getSinaStatusText(handler.accountInfo).setText(R.string.str_account_info_sns_unbind);
            }
        }

        // Both SNS controls are enabled again after the refresh, whether or not their views exist.
        AccountInfo.invokeSetSinaEnabled(handler.accountInfo, true);
        AccountInfo.invokeSetTencentEnabled(handler.accountInfo, true);
    }

}
