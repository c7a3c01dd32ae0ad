/*
 * Records the result of an app-version check into the engine Config. The versionType given at
 * construction picks which stored UpdateVersionItem is touched: the shop item or the video item.
 * Any other value leaves Config unchanged. On a successful, non-null response the item's check
 * time is stamped, and its new-version fields are filled only when the checks below pass.
 * afterResponse does nothing, so all of the work happens in onResponse.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.commons.api.AppVersionRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CommonMgr;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UpdateVersionItem;

public class AppVersionResponseListener implements
        CloudCommand.OnResponseListener {
    final CommonMgr commonMgr;
    private final String versionType;

    public AppVersionResponseListener(CommonMgr commonMgr_in, String versionType_in) {
        commonMgr = commonMgr_in;
        versionType = versionType_in;
    }

    public void onResponse(int requestCode, int resultCode, Object data) {
        // Only result code 0 is handled; any other code leaves Config untouched, including the
        // check time.
        if (resultCode == 0) {
            Config config = BTEngine.singleton().getConfig();
            AppVersionRes res = data != null ? (AppVersionRes)data : null;
            if (res != null) {
                if ("btime.android.shop".equals(versionType)) {
                    UpdateVersionItem versionItem = config.getUpdateVersionItem();
                    if (versionItem == null) {
                        versionItem = new UpdateVersionItem();
                    }
                    // The check time is stamped on every handled response, even when no new
                    // version is recorded.
                    versionItem.setUpdateTime(System.currentTimeMillis());
                    // A version is flagged once. With lastVersionCode 120, a response of 121 sets
                    // the flag and stores 121, while a later 121 leaves the item as it was.
                    // hasNewVersion is not cleared on this path.
                    if (res.isNewVersion() && (res.getVersionCode() != null) &&
                            (res.getVersionCode().intValue() != versionItem.getLastVersionCode())) {
                        // The download URL must pass CommonMgr.isDownLoadUrlVaild against its
                        // signature; otherwise no new-version field changes.
                        if (com.dw.btime.shopping.engine.CommonMgr.isDownLoadUrlVaild(
                                res.getDownloadUrl(), res.getDownloadUrlSign())) {
                            versionItem.setHasNewVersion(true);
                            versionItem.setDes(res.getDes());
                            versionItem.setDownloadUrl(res.getDownloadUrl());
                            versionItem.setLastVersionCode(res.getVersionCode());
                        }
                    }
                    // Written back even when only the check time changed, so a freshly created
                    // item is stored too.
                    config.setUpdateVersionItem(versionItem);
                } else if ("btve.android".equals(versionType)) {
                    UpdateVersionItem versionItem = config.getVideoVersionItem();
                    if (versionItem == null) {
                        versionItem = new UpdateVersionItem();
                    }
                    versionItem.setUpdateTime(System.currentTimeMillis());
                    if (res.isNewVersion() && (res.getVersionCode() != null) &&
                            (res.getVersionCode().intValue() != versionItem.getLastVersionCode())) {
                        if (com.dw.btime.shopping.engine.CommonMgr.isDownLoadUrlVaild(
                                res.getDownloadUrl(), res.getDownloadUrlSign())) {
                            versionItem.setHasNewVersion(true);
                            versionItem.setDes(res.getDes());
                            versionItem.setDownloadUrl(res.getDownloadUrl());
                            versionItem.setLastVersionCode(res.getVersionCode());
                        }
                    }
                    config.setVideoVersionItem(versionItem);
                }
            }
        }
    }

    public void afterResponse(int requestCode, int resultCode, Object data, Bundle extra) {

    }
}
