/*
 * Turns a reverse-geocode result into the province and city ids stored in the engine config for
 * events. The address names are normalised and then looked up in the provinces.xml asset. Failing
 * to get usable names or ids leaves both ids at 1000. Error codes other than 0 are only logged and
 * also store 1000. Every call ends by detaching and dropping the activity's location manager, if
 * there is one.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.event.EventTopicListActivity;
import com.dw.btime.shopping.media.LocationManager;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.provinces.ProvinceUtils;

public class EventTopicListGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
    final EventTopicListActivity activity;

    public EventTopicListGeocodeListener(EventTopicListActivity eventTopicListActivity) {
        this.activity = eventTopicListActivity;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is what gets stored whenever no ids are found, including on every error code.
        int provinceId = 1000;
        int cityId = 1000;
        if (rCode == 0) {
            if (result == null || result.getRegeocodeAddress() == null) {
                provinceId = 1000;
                cityId = 1000;
            } else {
                String city = Utils.replaceProvinceOrCityStr(this.activity, result.getRegeocodeAddress().getCity());
                String province = Utils.replaceProvinceOrCityStr(this.activity, result.getRegeocodeAddress().getProvince());
                // The asset lookup is skipped only when both names are empty; one non-empty name
                // is enough to try it.
                if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
                    provinceId = 1000;
                    cityId = 1000;
                } else {
                    int[] provinceIds = null;
                    try {
                        // An exception from opening the asset or from the lookup leaves
                        // provinceIds null, which falls to the 1000 case.
                        provinceIds = ProvinceUtils.getProvinceIdByString(this.activity.getResources().getAssets().open("provinces.xml"), province, city);
                    } catch (Exception e) {
                    }
                    if (provinceIds != null) {
                        // A negative province id is stored as 0. {-1, 12} gives province 0 and
                        // city 12; {5, -1} gives province 5 and city 5; {-1, -1} gives 0 and 0.
                        provinceId = 0;
                        if (provinceIds[0] >= 0) {
                            provinceId = provinceIds[0];
                        }
                        if (provinceIds[1] >= 0) {
                            cityId = provinceIds[1];
                        } else {
                            // no city found: the province id is used as city id
                            cityId = provinceId;
                        }
                    } else {
                        provinceId = 1000;
                        cityId = 1000;
                    }
                }
            }
        } else if (rCode == 27) {
            // Codes 27 and 32 differ from other failures only in the log text; all of them keep
            // the 1000 defaults.
            Log.e("EventTopicListActivity", "error network");
        } else if (rCode == 32) {
            Log.e("EventTopicListActivity", "error key");
        } else {
            Log.e("EventTopicListActivity", "error code:" + rCode);
        }
        // Config is written after every branch, so a failed lookup overwrites earlier ids with
        // 1000.
        Config config = BTEngine.singleton().getConfig();
        config.setEventProvince(provinceId);
        config.setEventCity(cityId);
        // The listener is cleared before the reference is dropped, so no further fixes reach this
        // activity through that manager.
        if (EventTopicListActivity.getLocationManager(this.activity) != null) {
            EventTopicListActivity.getLocationManager(this.activity).setLocListener(null);
            EventTopicListActivity.setLocationManager(this.activity, (LocationManager) null);
        }
    }

    /**
     * Forward geocoding results are ignored.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }
}
