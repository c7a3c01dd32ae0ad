/*
 * Finishes the activity held by an H5AuthExitHandler when run, so the finish can be posted rather
 * than called inline.
 */
package unnamed;

final class FinishActivityRunnable implements Runnable {
    final H5AuthExitHandler outer;

    FinishActivityRunnable(H5AuthExitHandler exitHandler) {
        this.outer = exitHandler;
    }

    @Override
    public final void run() {
        this.outer.activity.finish();
    }
}
