/*
 * Answers connectivity checks by passing the given ConnectivityManager unchanged to
 * ConnectivityUtils.isConnected.
 */
package unnamed;

import android.net.ConnectivityManager;

public class DefaultConnectivityChecker implements ConnectivityChecker {
    @Override
	public boolean isConnected(ConnectivityManager cm) {
		return ConnectivityUtils.isConnected(cm);
	}
}
