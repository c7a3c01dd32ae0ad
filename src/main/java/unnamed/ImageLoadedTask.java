package unnamed;

import com.dw.btime.shopping.treasury.TreasuryWebActivity;

class ImageLoadedTask implements Runnable {
    final ImageLoadListener3 listener;
    private final int loadStatus;
    private final String imageUrl;
    private final int imageIndex;

    ImageLoadedTask(ImageLoadListener3 l, int result, String imageUrl, int index) {
        listener = l;
        loadStatus = result;
        this.imageUrl = imageUrl;
        imageIndex = index;
    }

    @Override
    public void run() {
        // The wait dialog is dismissed whatever the result.
        TreasuryWebActivity.dismissWaitDialog(listener.activity);
        // status 0 means the image was loaded
        if (loadStatus == 0) {
            TreasuryWebActivity.setLocalPicturePath(listener.activity, imageUrl);
            // The picture is kept for sharing; an index of -1 was only a prefetch, any other index
            // is the share that waited for the picture and now goes on.
            if (imageIndex != -1) {
                TreasuryWebActivity.shareTo(listener.activity, imageIndex);
            }
        }
    }
}
