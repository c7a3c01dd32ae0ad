/*
 * Closes the a widget's progress dialog in field b, if it is set and owner.a() is true. Any
 * exception from dismiss is ignored.
 */
package unnamed;

public final class DismissProgressRunnable implements Runnable {
    final com.alipay.sdk.widget.a owner;

    public DismissProgressRunnable(com.alipay.sdk.widget.a loading) {
        this.owner = loading;
    }

    @Override
    public final void run() {
        try {
            if (this.owner.b != null && this.owner.a()) {
                this.owner.b.dismiss();
            }
        } catch (Exception e) {
        } finally {
            // The finally block clears b on every path, so the next ShowProgressRunnable builds a
            // fresh dialog.
            this.owner.b = null;
        }
    }
}
