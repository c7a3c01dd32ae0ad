/*
 * Click handler that advances the main tab's guide state, imports a photo from the gallery for the
 * current bid and logs an analytics event.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.MainTabActivity;

public class ImportPhotoClickListener implements View.OnClickListener {
    final MainTabActivity activity;

    public ImportPhotoClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only state 1 changes: it becomes 3 when an invite was accepted, otherwise 2; any other
        // state passes through untouched.
        if (MainTabActivity.getGuideStateOf(activity) == 1) {
            if (MainTabActivity.isAcceptInviteOf(activity)) {
                MainTabActivity.setGuideStateOf(activity, 3);
            } else {
                MainTabActivity.setGuideStateOf(activity, 2);
            }
        }
        activity.importPhotoFromGallery(50, activity.getCurBid(), true);
        Flurry.logEvent("Create Baby Import");
    }
}
