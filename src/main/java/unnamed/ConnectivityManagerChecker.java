/*
 * Implements the connectivity check by passing the ConnectivityManager straight to
 * ConnectivityHelper.check and returning its answer.
 */
package unnamed;

import android.net.ConnectivityManager;

public class ConnectivityManagerChecker implements ConnectivityChecker {
    @Override
    public boolean check(ConnectivityManager cm) {
        return ConnectivityHelper.check(cm);
    }
}
