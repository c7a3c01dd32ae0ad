/*
 * Shows a QQ authentication error text as a tip on the login activity, running on the handler it
 * was posted to.
 */
package unnamed;

import com.dw.btime.shopping.CommonUI;

class QqAuthErrorRunnable implements Runnable {
    final QqAuthListener owner;
    private final String message;

    QqAuthErrorRunnable(QqAuthListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        CommonUI.showTipInfo(owner.activity, message);
    }
}
