/*
 * Hides the collect tip on the owner listener's activity when run; the favorite listener posts it
 * with a one-second delay.
 */
package unnamed;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

class ForumCollectOnResetRunnable implements Runnable {
    final ForumCollectOnMessageListener owner;

    ForumCollectOnResetRunnable(ForumCollectOnMessageListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ForumTopicDetailActivity.setCollectTipVisible(owner.activity, false);
    }
}
