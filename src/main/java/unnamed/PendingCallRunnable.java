/*
 * When run, calls owner.performCall with the owner's state key as read at that moment, null, and
 * the stored index and level.
 */
package unnamed;

class PendingCallRunnable implements Runnable {
    final CallbackHost owner;
    final int index;
    final int level;

    PendingCallRunnable(CallbackHost owner, int index, int level) {
        this.owner = owner;
        this.index = index;
        this.level = level;
    }

    public void run() {
        this.owner.performCall(this.owner.state.key, null, this.index, this.level);
    }
}
