/*
 * Holds per-baby row data built from a BabyData record. The avatar JSON is parsed into a FileData,
 * and the id, gender, rights and nickname are copied over. checked, index, tag, note, avatarBitmap
 * and extra keep their defaults for callers to fill. isSameAvatarFile compares two items by avatar
 * file id.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

public class BabyItem {
    public int index;
    public long babyId;
    public String tag;
    public String note;
    public String gender;
    public int rights;
    public boolean checked;
    public String nickName;
    public FileData avatarFile;
    public Bitmap avatarBitmap;
    public Object extra;

    public BabyItem(BabyData item) {
        try {
            String jsonIcon = item.getAvatar();
            // An empty or null avatar falls back to the default avatar JSON.
            if (TextUtils.isEmpty(jsonIcon)) {
                jsonIcon = item.getDefAvatar();
            }
            Gson gson = GsonUtil.createGson();
            avatarFile = gson.fromJson(jsonIcon, FileData.class);
        } catch (Exception e) {
            e.printStackTrace();
            avatarFile = null;
        }
        // A null BID becomes 0.
        babyId = (item.getBID() != null) ? item.getBID() : 0;
        gender = item.getGender();
        rights = Utils.getBabyRight(item);
        nickName = item.getNickName();
    }

    public boolean isSameAvatarFile(BabyItem another) {
        // if both are null
        if (another.avatarFile == null && avatarFile == null)
            return true;

        // one of them is null, others are not
        if (another.avatarFile == null || avatarFile == null)
            return false;

        // compare the fid
        try {
            long anotherFid = another.avatarFile.getFid() != null ?
                    another.avatarFile.getFid().longValue() : 0;
            long ownFid = avatarFile.getFid() != null ?
                    avatarFile.getFid().longValue() : 0;

            // A fid of 0, which includes a null fid, never matches. For example, fids 7 and 7 give
            // true, while 0 and 0 give false.
            if (anotherFid == ownFid && ownFid != 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

}
