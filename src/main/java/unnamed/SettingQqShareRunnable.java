/*
 * Runs on the UI thread and passes a share result, its action and the share type to
 * Setting.onAuthResult.
 */
package unnamed;

import com.dw.btime.shopping.Setting;

class SettingQqShareRunnable implements Runnable {
    final SettingQqShareListener listener;
    private final int result;
    private final String action;
    private final int shareType;

    SettingQqShareRunnable(SettingQqShareListener listener, int result, String action, int shareType) {
        this.listener = listener;
        this.result = result;
        this.action = action;
        this.shareType = shareType;
    }

    @Override
    public void run() {
        Setting.onAuthResult(listener.setting, result, action, shareType);
    }
}
