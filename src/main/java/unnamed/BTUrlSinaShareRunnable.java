/*
 * Calls BTUrlBaseActivity.shareItemFor with 0 for the activity held by the posting
 * BTUrlSinaAuthListener.
 */
package unnamed;

import com.dw.btime.shopping.BTUrlBaseActivity;

class BTUrlSinaShareRunnable implements Runnable{

    final BTUrlSinaAuthListener listener;
    BTUrlSinaShareRunnable(BTUrlSinaAuthListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        BTUrlBaseActivity.shareItemFor(listener.activity, 0);
    }
}
