package com.dw.btime.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器
 */
public class PhotoGalleryViewActivity$BCameraReceiver extends BroadcastReceiver {

    final PhotoGalleryViewActivity activity;

    /**
     * Holds the activity strongly. It must be unregistered in onDestroy, as the activity does, so
     * the activity is not kept alive after it closes.
     */
    public PhotoGalleryViewActivity$BCameraReceiver(PhotoGalleryViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only marks an edit as pending. The edit itself is applied elsewhere.
        if("edit_from_bcamera".equals(intent.getAction())){
            PhotoGalleryViewActivity.setEditPending(activity, true);
        }
    }

}
