/*
 * Carries one avatar load result from the loader's thread to the UI thread. When run, it passes
 * that result to PersonInfo.deliverAvatar, together with the listener's PersonInfo.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.PersonInfo;

class AvatarLoadTask implements Runnable {
    /**
     * Gives access to the PersonInfo screen that the result belongs to.
     */
    final AvatarLoadListener owner;
    private final int resultCode;
    private final String filePath;
    private final Bitmap bitmap;
    private final boolean shouldReload;

    AvatarLoadTask(AvatarLoadListener listener, int code, String path, Bitmap bmp, boolean reload) {
        this.owner = listener;
        this.resultCode = code;
        this.filePath = path;
        this.bitmap = bmp;
        this.shouldReload = reload;
    }

    @Override
    public void run() {
        PersonInfo.deliverAvatar(this.owner.personInfoActivity, this.resultCode, this.filePath, this.bitmap, this.shouldReload);
    }
}
