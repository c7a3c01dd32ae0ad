/*
 * Completes a share on the UI thread after its image load returns: it sets the destination image
 * url on one of the activity's share items and starts that share.
 */
package unnamed;

import com.dw.btime.shopping.BTUrlBaseActivity;

class BTUrlShareImageRunnable implements Runnable{

    final BTUrlShareImageListener listener;
    private final int resultCode;
    private final int shareType;
    private final String imageUrl;

    BTUrlShareImageRunnable(BTUrlShareImageListener listener,int resultCode, int shareType, String imageUrl) {
        this.listener = listener;
        this.resultCode = resultCode;
        this.shareType = shareType;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        // The wait dialog is hidden on every outcome, including failure codes and unknown share
        // types.
        listener.activity.hideWaitDialog();
        if (resultCode == 0) {
            // shareType 3 fills the WeChat item and shares with "1", and 4 fills the WeChat
            // timeline item and shares with "0". 5 fills the Sina item. Any other value, a nonzero
            // resultCode or a null item shares nothing.
            if (shareType == 3) {
                if (listener.activity.mWechatShareItem != null) {
                    listener.activity.mWechatShareItem.dstImgUrl = imageUrl;
                    BTUrlBaseActivity.shareWechatItem(listener.activity, "1");
                }
            } else if (shareType == 4) {
                if (listener.activity.mWechatTimelineShareItem != null) {
                    listener.activity.mWechatTimelineShareItem.dstImgUrl = imageUrl;
                    BTUrlBaseActivity.shareWechatItem(listener.activity, "0");
                }
            } else if (shareType == 5) {
                if (listener.activity.mSinaShareItem != null) {
                    listener.activity.mSinaShareItem.dstImgUrl = imageUrl;
                    BTUrlBaseActivity.shareSinaItem(listener.activity);
                }
            }
        }
    }
}
