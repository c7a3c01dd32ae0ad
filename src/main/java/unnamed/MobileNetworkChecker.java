/*
 * Reports whether the active connection is anything other than Wi-Fi.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MobileNetworkChecker implements ConnectivityChecker {
    @Override
    public boolean isNotWifi(ConnectivityManager connectivitymanager) {
        // Starts true, so having no active network also counts as not Wi-Fi. Only type 1,
        // TYPE_WIFI, sets it to false.
        boolean flag = true;
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        if (networkinfo != null)
            switch (networkinfo.getType()) {
                default:
                    break;
                // ConnectivityManager.TYPE_WIFI
                case 1:
                    flag = false;
                    break;
            }
        return flag;
    }
}
