/*
 * Handles the app-sharing bar on the settings screen. Showing and hiding the bar turn the
 * phone-bind dot on and off through Setting. onShare dispatches on an integer type. Types 4 and 5
 * check the Sina or Tencent bind state and either share directly or request auth first. Types 6,
 * 2, 0 and 1 report a recommendation code for the current user, then send an SMS, a QQ share or
 * one of two web-page messages.
 */
package unnamed;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.Setting;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTShareBar;

public class SettingShareBarListener implements BTShareBar.OnShareBarClickListener {
    final Setting setting;

    public SettingShareBarListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onShow() {
        Setting.showPhoneBindDot(setting, true);
    }

    @Override
    public void onHide() {
        Setting.showPhoneBindDot(setting, false);
    }

    @Override
    public void onShare(int type) {
        // Types not matched below are ignored.
        if (type == 4) {
            // A Sina state of 2 goes straight to requestShareApp with 0; any other state asks for
            // Sina auth first.
            if (Utils.getSinaState() == 2) {
                Setting.requestShareApp(setting, 0);
            } else {
                Setting.requestSinaAuth(setting, false, 0);
            }
        } else if (type == 5) {
            // Likewise, a Tencent state of 2 shares with 2; otherwise QQ auth is requested, also
            // carrying 2.
            if (Utils.getTencentState() == 2) {
                Setting.requestShareApp(setting, 2);
            } else {
                Setting.requestQqAuth(setting, false, 2, 0);
            }
        } else if (type == 6) {
            // Each direct share reports its own code before sending: 1001 for SMS, 105 for QQ, and
            // 102 and 103 for the two web-page sends.
            BTEngine.singleton().getCommonMgr().reportRecommand(
                    BTEngine.singleton().getUserMgr().getUID(),
                    1001);
            Utils.sendSms(setting,
                    setting.getResources().getString(R.string.str_share_app_sms, "http://www.appsite.example"));
        } else if (type == 2) {
            BTEngine.singleton().getCommonMgr().reportRecommand(
                    BTEngine.singleton().getUserMgr().getUID(),
                    105);
            BTEngine.singleton().getAgencySNS().shareToQQ(setting,
                    "http://www.appsite.example", setting.getResources().getString(R.string.str_share_app_title),
                    "http://static.appsite.example/icons/logo256.png", setting.getResources().getString(
                            R.string.str_share_app_desc), false, null, null);
        } else if (type == 0) {
            BTEngine.singleton().getCommonMgr().reportRecommand(
                    BTEngine.singleton().getUserMgr().getUID(),
                    102);
            BTEngine.singleton().getAgencySNS().sendWebPageMwssage(
                    setting.getResources().getString(R.string.str_share_app_title),
                    setting.getResources().getString(R.string.str_share_app_desc),
                    null, "http://www.appsite.example", 0, true, null);
        } else if (type == 1) {
            BTEngine.singleton().getCommonMgr().reportRecommand(
                    BTEngine.singleton().getUserMgr().getUID(),
                    103);
            // This send differs from type 0 in its integer argument, 1 here and 0 there. It also
            // joins the title and description with a comma into the first text, passing null and
            // an empty string where type 0 passes the description and null.
            BTEngine.singleton().getAgencySNS().sendWebPageMwssage(
                    setting.getResources().getString(R.string.str_share_app_title) +
                            ", "
                            + setting.getResources().getString(R.string.str_share_app_desc), null, "",
                    "http://www.appsite.example", 1, true, null);
        }
    }

}
