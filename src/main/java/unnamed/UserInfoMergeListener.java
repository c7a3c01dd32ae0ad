/*
 * Merges a locally edited user profile into the cached user once an update command succeeds. On
 * return code zero, afterResponse copies each field of the source data onto the config's current
 * user only when the new value is present. A partial edit therefore never wipes fields the caller
 * did not set. The merged user is saved back, the logout flag is cleared and, if asked, the
 * temporary user data is dropped. The validation flag goes into the bundle for every code.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UserMgr;

public class UserInfoMergeListener implements CloudCommand.OnResponseListener {
    /**
     * When true, a successful response also clears the config's temporary user data.
     */
    private final boolean clearTempData;
    /**
     * Copied into the result bundle as "isFromValidate" on every response, success or not.
     */
    private final boolean fromValidate;
    /**
     * Only whether this is null matters; its text is never stored.
     */
    private final String password;
    /**
     * Holds the edited values, where null or empty means keep the cached value; it must be
     * non-null whenever rc is 0 and a user is cached.
     */
    private final UserData sourceData;
    final UserMgr userMgr;

    public UserInfoMergeListener(UserMgr userMgr, UserData sourceData, String str, boolean clearTempData, boolean fromValidate) {
        this.userMgr = userMgr;
        this.sourceData = sourceData;
        this.password = str;
        this.clearTempData = clearTempData;
        this.fromValidate = fromValidate;
    }

    @Override
    public void onResponse(int cmd, int rc, Object data) {
    }

    @Override
    public void afterResponse(int cmd, int rc, Object data, Bundle args) {
        if (rc == 0) {
            Config config = BTEngine.singleton().getConfig();
            // The merge edits the cached object in place; config.setUser below stores the result.
            UserData oldUserData = config.getUser();
            if (oldUserData != null) {
                // Object-valued fields are copied when non-null and string fields only when
                // TextUtils.isEmpty is false. For example, an edit with name "Ann" and an empty
                // city changes the name and keeps the old city.
                if (sourceData.getGeoEnabled() != null) {
                    oldUserData.setGeoEnabled(sourceData.getGeoEnabled());
                }
                if (sourceData.getAccountType() != null) {
                    oldUserData.setAccountType(sourceData.getAccountType());
                }
                if (sourceData.getActiNum() != null) {
                    oldUserData.setActiNum(sourceData.getActiNum());
                }
                if (!TextUtils.isEmpty(sourceData.getAvatar())) {
                    oldUserData.setAvatar(sourceData.getAvatar());
                }
                if (sourceData.getBabyBirthday() != null) {
                    oldUserData.setBabyBirthday(sourceData.getBabyBirthday());
                }
                if (sourceData.getBirthday() != null) {
                    oldUserData.setBirthday(sourceData.getBirthday());
                }
                if (!TextUtils.isEmpty(sourceData.getCity())) {
                    oldUserData.setCity(sourceData.getCity());
                }
                if (!TextUtils.isEmpty(sourceData.getDes())) {
                    oldUserData.setDes(sourceData.getDes());
                }
                if (!TextUtils.isEmpty(sourceData.getEmail())) {
                    oldUserData.setEmail(sourceData.getEmail());
                }
                if (!TextUtils.isEmpty(sourceData.getGender())) {
                    oldUserData.setGender(sourceData.getGender());
                }
                if (sourceData.getLastLogin() != null) {
                    oldUserData.setLastLogin(sourceData.getLastLogin());
                }
                if (!TextUtils.isEmpty(sourceData.getLocation())) {
                    oldUserData.setLocation(sourceData.getLocation());
                }
                if (sourceData.getMaxSpace() != null) {
                    oldUserData.setMaxSpace(sourceData.getMaxSpace());
                }
                if (sourceData.getMsgNum() != null) {
                    oldUserData.setMsgNum(sourceData.getMsgNum());
                }
                if (!TextUtils.isEmpty(sourceData.getName())) {
                    oldUserData.setName(sourceData.getName());
                }
                if (!TextUtils.isEmpty(sourceData.getPhone())) {
                    oldUserData.setPhone(sourceData.getPhone());
                }
                if (!TextUtils.isEmpty(sourceData.getProvince())) {
                    oldUserData.setProvince(sourceData.getProvince());
                }
                if (sourceData.getRegAppid() != null) {
                    oldUserData.setRegAppid(sourceData.getRegAppid());
                }
                if (sourceData.getRegDeviceid() != null) {
                    oldUserData.setRegDeviceid(sourceData.getRegDeviceid());
                }
                if (sourceData.getRegTime() != null) {
                    oldUserData.setRegTime(sourceData.getRegTime());
                }
                if (!TextUtils.isEmpty(sourceData.getScreenName())) {
                    oldUserData.setScreenName(sourceData.getScreenName());
                }
                if (sourceData.getStatus() != null) {
                    oldUserData.setStatus(sourceData.getStatus());
                }
                if (sourceData.getUsedSpace() != null) {
                    oldUserData.setUsedSpace(sourceData.getUsedSpace());
                }
                // Any non-null password sets the same fixed value that the other listeners here
                // store, not the given text.
                if (this.password != null) {
                    oldUserData.setPwd("12345");
                }
            }
            // With no cached user nothing is saved, yet the logout flag is still cleared below.
            if (oldUserData != null) {
                config.setUser(oldUserData);
            }
            config.setLogout(false);
            if (clearTempData) {
                config.setTempUserData(null);
            }
        }
        // Set regardless of the return code, so callers can tell where the request came from even
        // on failure.
        args.putBoolean("isFromValidate", fromValidate);
    }

}
