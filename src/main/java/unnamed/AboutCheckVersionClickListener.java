/*
 * Starts a version check when the About screen's check-version control is clicked, choosing which
 * app to check by whether the package com.dw.videoclipper is installed. The request id returned by
 * the common manager is stored on the About activity, in one of two slots.
 * AboutVersionCheckListener later compares incoming replies against those slots to decide how to
 * handle each one.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.About;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

public class AboutCheckVersionClickListener implements View.OnClickListener {
    final About about;

    public AboutCheckVersionClickListener(About about) {
        this.about = about;
    }

    @Override
    public void onClick(View v) {
        Flurry.logEvent("Check version");
        CommonUI.showTipInfo(about, R.string.str_about_checking_version);
        // Without the video package, the shop app's version code is checked and its request id
        // goes into the last-click slot; with it, the video app is checked first and its id goes
        // into the last-check slot.
        if(!Utils.checkApkExist(about, "com.dw.videoclipper")) {
            int requestId = BTEngine.singleton().getCommonMgr().checkAppVersion("btime.android.shop", BTEngine.singleton().getConfig().getVersionCode());
            About.setLastClickTime(about, requestId);
        } else {
            int requestId = BTEngine.singleton().getCommonMgr().checkAppVersion("btve.android", BTEngine.singleton().getConfig().getVideoVersionCode());
            About.setLastCheckTime(about, requestId);
        }
    }
}
