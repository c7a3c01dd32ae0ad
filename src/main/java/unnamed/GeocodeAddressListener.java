/*
 * Turns AMap reverse-geocode callbacks into a (status, address) call on the wrapped address
 * listener. Result code 0 gives status 0 with the formatted address, or with null if any part of
 * the result chain is missing. Code 27 is logged as a network error and gives status 200. Every
 * other code gives status 100 with a null address. Forward-geocode results are ignored.
 */
package unnamed;

import android.util.Log;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dw.btime.shopping.media.LocationManager;

public class GeocodeAddressListener implements GeocodeSearch.OnGeocodeSearchListener {
    /**
     * May be null; each branch checks it, so a missing listener just drops the result.
     */
    private final LocationManager.GetLocationAddressListener addressListener;

    final LocationManager locationManager;

    public GeocodeAddressListener(LocationManager locationManager, LocationManager.GetLocationAddressListener listener) {
        this.locationManager = locationManager;
        this.addressListener = listener;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode == 0) {
            // Success with no result, no address object or no formatted string still reports
            // status 0, but with a null address.
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                if (addressListener != null) {
                    addressListener.onLocationAddress(0, address);
                }
            } else {
                if (addressListener != null) {
                    addressListener.onLocationAddress(0, null);
                }
            }
        } else if (rCode == 27) {
            // Network failure is the only case that maps to status 200.
            Log.e("LocationManager", "error network");
            if (addressListener != null) {
                addressListener.onLocationAddress(200, null);
            }
        } else if (rCode == 32) {
            // Key errors share status 100 with all unlisted codes and differ only in the log text.
            Log.e("LocationManager", "error key");
            if (addressListener != null) {
                addressListener.onLocationAddress(100, null);
            }
        } else {
            Log.e("LocationManager", "error code:" + rCode);
            if (addressListener != null) {
                addressListener.onLocationAddress(100, null);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }
}
