/*
 * ConnectivityChecker that passes the given manager to ConnectivityManagerHelper.isConnected and
 * returns its result.
 */
package unnamed;

import android.net.ConnectivityManager;

public class NetworkConnectivityChecker implements ConnectivityChecker {

    @Override
    public boolean isConnected(ConnectivityManager connectivityManager) {
        return ConnectivityManagerHelper.isConnected(connectivityManager);
    }
}
