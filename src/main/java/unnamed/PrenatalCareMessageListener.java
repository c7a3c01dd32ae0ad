/*
 * Refreshes the gallery from prenatal care data when the engine reports a change. On a successful
 * message for the gallery's baby id, it reads "careid", fetches that record from the pregnancy
 * manager and reloads the gallery photos from it.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

// ============================================
// Messages and Results
// ============================================

public class PrenatalCareMessageListener implements BTMessageLooper.OnMessageListener {
    final PhotoGalleryViewActivity activity;

    public PrenatalCareMessageListener(PhotoGalleryViewActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onMessage(Message msg) {
        // Failed messages and messages for other babies are ignored, and no error is shown.
        if (PhotoGalleryViewActivity.isMessageOK(msg) && msg.getData().getLong("bid", 0) == PhotoGalleryViewActivity.getBabyId(this.activity)) {
            // A missing "careid" reads as 0, and the lookup uses 0.
            long careId = msg.getData().getLong("careid", 0);
            PrenatalCareData careData = BTEngine.singleton().getPregnantMgr().findPrenatalCareData(PhotoGalleryViewActivity.getBabyId(this.activity), careId);
            PhotoGalleryViewActivity.reloadPrenatalPhotos(this.activity, careData);
        }
    }
}
