package unnamed;

import com.dw.btime.shopping.treasury.TreasuryWebActivity;

class ImageLoadedTask implements Runnable {
    final ImageDownloadCallback listener;
    private final int loadStatus;
    private final String imageUrl;
    private final int imageIndex;

    ImageLoadedTask(ImageDownloadCallback l, int result, String imageUrl, int index) {
        listener = l;
        loadStatus = result;
        this.imageUrl = imageUrl;
        imageIndex = index;
    }

    @Override
    public void run() {
        // The loading indicator is dismissed whatever the result.
        TreasuryWebActivity.dismissWaitDialog(listener.activity);
        // status 0 means the image was loaded
        if (loadStatus == 0) {
            TreasuryWebActivity.setLocalPicturePath(listener.activity, imageUrl);
            // An index of -1 sets the cover URL but leaves the current share index unchanged.
            if (imageIndex != -1) {
                TreasuryWebActivity.shareTo(listener.activity, imageIndex);
            }
        }
    }
}
