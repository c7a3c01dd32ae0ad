/*
 * Finishes the activity held by an H5PayExitHandler when run, so the finish can be posted rather
 * than called inline.
 */
package unnamed;

final class FinishPayActivityRunnable implements Runnable {
    final H5PayExitHandler outer;

    FinishPayActivityRunnable(H5PayExitHandler exitHandler) {
        this.outer = exitHandler;
    }

    @Override
    public final void run() {
        this.outer.activity.finish();
    }
}
