/*
 * Handles replies to the version checks started from the About screen. The reply's requestId is
 * matched against the two ids stored on About: the last-click slot holds the shop-app check and
 * the last-check slot holds the video-app check. Depending on the result, it shows the update
 * badge, a download dialog or a "latest version" tip. A finished video check with no update shown
 * issues a shop check, whose reply then comes back through the first branch.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.commons.api.AppVersionRes;
import com.dw.btime.shopping.About;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.CommonMgr;

public class AboutVersionCheckListener implements BTMessageLooper.OnMessageListener {
    final About about;

    public AboutVersionCheckListener(About about) {
        this.about = about;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle data = msg.getData();
        // A reply without a requestId reads as 0 and is ignored, so it cannot match either stored
        // id.
        int requestId = data.getInt("requestId", 0);
        if (requestId != 0) {
            if (requestId == About.getLastClickTime(about)) {
                // Error code 1008 is handled like a success, so its msg.obj is still read as a
                // version result.
                if (About.isMessageOK(msg) || msg.arg1 == 1008) {
                    AppVersionRes appVersion = (AppVersionRes) msg.obj;
                    if (appVersion != null && appVersion.getVersionCode() != null
                            && appVersion.getVersionCode() != BTEngine.singleton().getConfig().getVersionCode()) {
                        // A newer version whose download URL fails the signature check shows
                        // neither the badge nor the dialog.
                        if(CommonMgr.isDownLoadUrlVaild(appVersion.getDownloadUrl(), appVersion.getDownloadUrlSign())) {
                            About.setBadgeVisible(about, true);
                            CommonUI.showDownloadDlg(about, appVersion.getDownloadUrl(), appVersion.getDes(), false);
                        }
                    } else {
                        //删除之前显示的新版本提示角标，如果有的话
                        if (About.isNewVersionShown(about)) {
                            About.setBadgeVisible(about, true);
                        } else {
                            About.setBadgeVisible(about, false);
                            CommonUI.showTipInfo(about, R.string.str_about_latest_version);
                        }
                    }
                } else {
                    CommonUI.showError(about, msg.arg1);
                }
            } else if (requestId == About.getLastCheckTime(about)) {
                if (About.isMessageOK(msg) || msg.arg1 == 1008) {
                    AppVersionRes appVersion = (AppVersionRes) msg.obj;
                    if (appVersion != null && appVersion.getVersionCode() != null
                            && appVersion.getVersionCode() != BTEngine.singleton().getConfig().getVideoVersionCode()
                            && CommonMgr.isDownLoadUrlVaild(appVersion.getDownloadUrl(), appVersion.getDownloadUrlSign())) {
                        About.setNewVersionShown(about, true);
                        CommonUI.showDownloadDlg(about, appVersion.getDownloadUrl(), appVersion.getDes(), true);
                    } else {
                        //删除之前显示的新版本提示角标，如果有的话
                        About.setNewVersionShown(about, false);
                    }
                }

                if (About.isNewVersionShown(about)) {
                    About.setBadgeVisible(about, true);
                } else {
                    int requestId2 = BTEngine.singleton().getCommonMgr().checkAppVersion("btime.android.shop", BTEngine.singleton().getConfig().getVersionCode());
                    About.setLastClickTime(about, requestId2);
                }
            }
        }
    }
}
