/*
 * Hands a bound Android service to a waiting caller. When the service connects, the binder is
 * wrapped as IAlixPay and passed to h.a with the owner. A thread waiting on the object that
 * h.a(owner) returns is then woken. On disconnect, null is passed to h.a instead.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IAlixPay.Stub;

public final class AlixServiceConnection implements ServiceConnection {
    final com.alipay.sdk.util.h owner;

    public AlixServiceConnection(com.alipay.sdk.util.h owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        com.alipay.sdk.util.h.a(this.owner, null);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Object.notify needs this object's monitor, so the call stays inside the block. The
        // interface is handed over before notify, so a woken waiter already sees it.
        synchronized (com.alipay.sdk.util.h.a(this.owner)) {
            com.alipay.sdk.util.h.a(this.owner, IAlixPay.Stub.asInterface(iBinder));
            com.alipay.sdk.util.h.a(this.owner).notify();
        }
    }
}
