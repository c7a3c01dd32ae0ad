/*
 * Runnable that passes a QQ share result to showAuthError with a fixed last argument of 2; the
 * field named shareType holds the error code from the share callback.
 */
package unnamed;

import com.dw.btime.shopping.event.EventPostListBaseActivity;

class EventPostBaseQQShareTask implements Runnable {
    final  EventPostBaseQQShareListener owner;
    private final int shareType;
    private final String shareContent;

    EventPostBaseQQShareTask(EventPostBaseQQShareListener owner, int shareType,String shareContent) {
        this.owner = owner;
        this.shareType = shareType;
        this.shareContent = shareContent;
    }

    public void run() {
        EventPostListBaseActivity.showAuthError(owner.activity,shareType,shareContent,2);
    }
}
