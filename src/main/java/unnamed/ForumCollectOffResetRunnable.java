/*
 * Hides the collect tip on the listener's activity when run; the unfavorite listener posts it with
 * a 1000 ms delay.
 */
package unnamed;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

class ForumCollectOffResetRunnable implements Runnable {
    final ForumCollectOffMessageListener owner;

    ForumCollectOffResetRunnable(ForumCollectOffMessageListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ForumTopicDetailActivity.setCollectTipVisible(owner.activity, false);
    }
}
