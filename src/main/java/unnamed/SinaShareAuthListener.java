/*
 * Completes a share after social-network authorization. When the auth callback reports error 0,
 * the cached file of the gallery's current photo is sent through the engine's AgencySNS, with the
 * tag "activity" and the gallery's baby id.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.engine.BTEngine;

public class SinaShareAuthListener implements AgencySNS.OnSinaAuthListener {
    final PhotoGalleryViewActivity activity;

    public SinaShareAuthListener(PhotoGalleryViewActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onAuth(int error, String token, String uid, String userName) {
        // Any non-zero error ends the share without a message. The token, uid and user name are
        // not used.
        if (error == 0) {
            BTEngine.singleton().getAgencySNS().sendImageToSina(this.activity, PhotoGalleryViewActivity.getCurrentPhotoOf(this.activity).cachedFile,
                    "activity", PhotoGalleryViewActivity.getBabyId(this.activity));
        }
    }
}
