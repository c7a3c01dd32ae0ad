/*
 * Receives the result of the ad-screen image load and clears the manager's image-downloading flag.
 * It reaches the manager through a weak reference.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.AdScreenMgr;
import com.dw.btime.shopping.engine.ImageLoader;

import java.lang.ref.WeakReference;

public class AdScreenLoadListener implements ImageLoader.OnLoadedListener {

    final AdScreenMgr manager;

    private WeakReference<AdScreenMgr> managerRef;

    public AdScreenLoadListener(AdScreenMgr manager) {
        this.manager = manager;
        managerRef = new WeakReference<AdScreenMgr>(manager);
    }

    @Override
    public void onProgress(String url, int progress, int total) {

    }

    @Override
    public void onLoad(Object data, String url, int code, Bitmap bitmap) {
        // The flag is cleared for any result code, so a failed load also ends the downloading
        // state; nothing happens if the reference is empty.
        AdScreenMgr mgr = managerRef.get();
        if (mgr != null) {
            AdScreenMgr.setImageDownloading(mgr, false);
        }
    }
}
