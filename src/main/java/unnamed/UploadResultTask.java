/*
 * Runs on the UI thread to finish an avatar upload on the PersonInfo screen. It always turns off
 * the loading state first. A failed result code, or a success with no file data, shows an
 * upload-failed tip unless the screen is paused. On success, it marks the avatar as uploaded,
 * stores the FileData serialized to JSON as the avatar data, and reloads the avatar from that JSON
 * for the user's uid.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.PersonInfo;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.util.GsonUtil;

class UploadResultTask implements Runnable {
    final PersonInfoUploadListener owner;
    private final int resultCode;
    private final FileData fileData;

    UploadResultTask(PersonInfoUploadListener activity, int code, FileData data) {
        this.owner = activity;
        this.resultCode = code;
        this.fileData = data;
    }

    @Override
    public void run() {
        PersonInfo.toggleLoading(this.owner.personInfoActivity, false);

        if (!ErrorCode.isOK(this.resultCode)) {
            // The tip is suppressed while the screen is paused, so a background screen shows
            // nothing for the failure.
            if (!PersonInfo.isPaused(this.owner.personInfoActivity)) {
                CommonUI.showTipInfo(this.owner.personInfoActivity, R.string.str_avatar_upload_failed);
            }
            return;
        }

        if (this.fileData != null) {
            // Upload successful, update avatar
            PersonInfo.setAvatarUploaded(this.owner.personInfoActivity, true);

            // Convert FileData to JSON and set as avatar
            String avatarJson = GsonUtil.createGson().toJson(this.fileData);
            // The JSON is stored before reloadAvatar, which reads it back through getAvatarData.
            PersonInfo.setAvatarData(this.owner.personInfoActivity, avatarJson);

            // Update avatar image view
            PersonInfo.reloadAvatar(
                    this.owner.personInfoActivity,
                    PersonInfo.getAvatarData(this.owner.personInfoActivity),
                    PersonInfo.getUserData(this.owner.personInfoActivity).getUID(),
                    false
            );
        } else {
            // No file data returned
            if (!PersonInfo.isPaused(this.owner.personInfoActivity)) {
                CommonUI.showTipInfo(this.owner.personInfoActivity, R.string.str_avatar_upload_failed);
            }
        }
    }
}
