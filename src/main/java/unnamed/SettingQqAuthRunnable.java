/*
 * Acts on an auth result on the settings handler: a non-empty ret is shown as a tip; otherwise a
 * token or openId starts a share-app request in the stored mode.
 */
package unnamed;

import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Setting;

class SettingQqAuthRunnable implements Runnable {
    final SettingQqAuthListener listener;
    private final String ret;
    private final String token;
    private final String openId;
    private final int authMode;

    SettingQqAuthRunnable(SettingQqAuthListener listener, String ret, String token, String openId, int authMode) {
        this.listener = listener;
        this.ret = ret;
        this.token = token;
        this.openId = openId;
        this.authMode = authMode;
    }

    @Override
    public void run() {
        // ret takes priority, so a callback carrying both ret and a token only shows the tip; when
        // all three are empty, nothing happens.
        if (!TextUtils.isEmpty(ret)) {
            CommonUI.showTipInfo(listener.setting, ret);
        } else if (!TextUtils.isEmpty(token) || !TextUtils.isEmpty(openId)) {
            Setting.requestShareApp(listener.setting, authMode);
        }
    }
}
