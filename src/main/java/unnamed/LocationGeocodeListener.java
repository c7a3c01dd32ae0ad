/*
 * Turns a reverse-geocode reply into a result for LocationActivity. On code 0 with a formatted
 * address, the city name is reported and province plus city is stored as the result address. Every
 * other outcome reports a null name with the same code. Forward-geocode replies are ignored.
 */
package unnamed;

import android.util.Log;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dw.btime.shopping.LocationActivity;

public class LocationGeocodeListener implements OnGeocodeSearchListener {
    final LocationActivity activity;

    public LocationGeocodeListener(LocationActivity activity2) {
        this.activity = activity2;
    }

    public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
        if (resultCode == 0) {
            if (result == null || result.getRegeocodeAddress() == null || result.getRegeocodeAddress().getFormatAddress() == null) {
                LocationActivity.onLocationResult(this.activity, resultCode, null);
                return;
            }
            // The formatted address is checked and logged, but only the city is passed back to the
            // activity.
            String strCityName = result.getRegeocodeAddress().getCity();
            Log.i("LocationActivity", new StringBuilder("address:").append(result.getRegeocodeAddress().getFormatAddress()).toString());
            if (result.getRegeocodeAddress().getProvince() != null) {
                // Province and city are joined with no separator; without a province, the city
                // alone is stored.
                LocationActivity.setResultAddress(this.activity, new StringBuilder(String.valueOf(result.getRegeocodeAddress().getProvince())).append(strCityName).toString());
            } else {
                LocationActivity.setResultAddress(this.activity, strCityName);
            }
            LocationActivity.onLocationResult(this.activity, resultCode, strCityName);
        } else if (resultCode == 27) {
            Log.e("LocationActivity", "error network");
            LocationActivity.onLocationResult(this.activity, resultCode, null);
        } else if (resultCode == 32) {
            Log.e("LocationActivity", "error key");
            LocationActivity.onLocationResult(this.activity, resultCode, null);
        } else {
            Log.e("LocationActivity", "error code:" + resultCode);
            LocationActivity.onLocationResult(this.activity, resultCode, null);
        }
    }

    public void onGeocodeSearched(GeocodeResult result, int i) {
    }
}
