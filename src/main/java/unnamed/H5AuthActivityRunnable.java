/*
 * Calls the static H5AuthActivity.f for one activity when run, so that call can be posted or
 * passed as a Runnable.
 */
package unnamed;

import com.alipay.sdk.app.H5AuthActivity;

public final class H5AuthActivityRunnable implements Runnable {
    final H5AuthActivity activity;

    public H5AuthActivityRunnable(H5AuthActivity h5AuthActivity) {
        this.activity = h5AuthActivity;
    }

    @Override
    public final void run() {
        H5AuthActivity.f(this.activity);
    }
}
