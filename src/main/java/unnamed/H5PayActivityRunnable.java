/*
 * Calls the static H5PayActivity.f for one activity when run, so the call can be posted or passed
 * as a Runnable.
 */
package unnamed;

import com.alipay.sdk.app.H5PayActivity;

public final class H5PayActivityRunnable implements Runnable {
    final H5PayActivity activity;

    public H5PayActivityRunnable(H5PayActivity h5PayActivity) {
        this.activity = h5PayActivity;
    }

    @Override
    public final void run() {
        H5PayActivity.f(this.activity);
    }
}
