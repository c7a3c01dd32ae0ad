/*
 * Main-thread handler that, on message 0, fills in the area of the address being edited. It
 * fetches the address by the activity's address id from the engine's mall manager and parses the
 * address's JSON data into a Location. It then turns the province, city and district names into
 * ids and stores them on the activity. Whatever it finds, it then hides the loading indicator and
 * interrupts and clears the activity's load thread. Other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.bravero.webser.mall.api.Location;
import com.bravero.webser.mall.api.MallAddress;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.MallCreateAddressActivity;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

public class AddressLoadHandler extends Handler {
    public AddressLoadHandler(final MallCreateAddressActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            MallMgr mallMgr = BTEngine.singleton().getMallMgr();
            MallAddress address = mallMgr.getAddress(MallCreateAddressActivity.getAddressId(activity));
            if (address != null) {
                Location loc = null;
                // A parse failure is swallowed here, so loc stays null and the stored ids are left
                // untouched.
                try {
                    Gson gson = GsonUtil.createGson();
                    loc = gson.fromJson(address.getJsonData(), Location.class);
                } catch (Exception e) {
                    
                }
                if (loc != null) {
                    // Each id is stored on the activity before the next name is looked up.
                    int provinceId = MallCreateAddressActivity.findProvinceId(activity, loc.getProvince());
                    MallCreateAddressActivity.setProvinceId(activity, provinceId);
                    
                    int cityId = MallCreateAddressActivity.findCityId(activity, loc.getCity());
                    MallCreateAddressActivity.setCityId(activity, cityId);
                    
                    int districtId = MallCreateAddressActivity.findDistrictId(activity, loc.getDistrict());
                    MallCreateAddressActivity.setDistrictId(activity, districtId);
                }
            }
            
            // This runs even when no address or location was found, so message 0 always ends the
            // loading state.
            MallCreateAddressActivity.setLoadingVisible(activity, false);
            if (MallCreateAddressActivity.getLoadThread(activity) != null) {
                MallCreateAddressActivity.getLoadThread(activity).interrupt();
                MallCreateAddressActivity.setLoadThread(activity, null);
            }

            break;
        }
    }
    
    final MallCreateAddressActivity activity;
}
