/*
 * Background thread that reads the mall area list through Utils.getMallAreaItems and groups it on
 * the activity. Level 1 items go into the province list, and levels 2 and 3 go into city and
 * district maps keyed by parent id. Null items, null levels and any other level are skipped. Each
 * collection is created on the activity the first time it is needed. When the loop ends, the
 * activity's handler, if set, receives message 0, even when the area list was null.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.mall.api.AreaItem;
import com.dw.btime.shopping.mall.MallCreateAddressActivity;
import com.dw.btime.shopping.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AreaLoadThread extends Thread {
    final MallCreateAddressActivity activity;

    public AreaLoadThread(MallCreateAddressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<AreaItem> areaList = Utils.getMallAreaItems(activity);
        if (areaList != null) {
            for (int i = 0; i < areaList.size(); i++) {
                AreaItem item = areaList.get(i);
                if (item == null || item.getLevel() == null) {
                    continue;
                }
                int level = item.getLevel();
                // 1: province, 2: city, 3: district
                if (level == 1) {
                    if (MallCreateAddressActivity.getProvinces(activity) == null) {
                        MallCreateAddressActivity.setProvinces(activity, new ArrayList<AreaItem>());
                    }
                    MallCreateAddressActivity.getProvinces(activity).add(item);
                } else if (level == 2) {
                    // A missing parent id files the item under key -1, so all such items share one
                    // bucket instead of being dropped.
                    int parID = -1;
                    if (item.getSupperId() != null) {
                        parID = item.getSupperId();
                    }
                    if (MallCreateAddressActivity.getCityMap(activity) == null) {
                        MallCreateAddressActivity.setCityMap(activity, new HashMap<Integer, ArrayList<AreaItem>>());
                    }
                    // A parent seen for the first time gets a new list, which the put below
                    // stores. An existing list is appended to in place.
                    ArrayList<AreaItem> cityItem = MallCreateAddressActivity.getCityMap(activity).get(parID);
                    if (cityItem == null) {
                        cityItem = new ArrayList<>();
                    }
                    cityItem.add(item);
                    MallCreateAddressActivity.getCityMap(activity).remove(parID);
                    MallCreateAddressActivity.getCityMap(activity).put(parID, cityItem);
                } else if (level == 3) {
                    // Districts follow the same grouping as cities. For example, a level 3 item
                    // whose parent id is 12 is added to the list stored under key 12.
                    int parID = -1;
                    if (item.getSupperId() != null) {
                        parID = item.getSupperId();
                    }
                    if (MallCreateAddressActivity.getDistrictMap(activity) == null) {
                        MallCreateAddressActivity.setDistrictMap(activity, new HashMap<Integer, ArrayList<AreaItem>>());
                    }
                    ArrayList<AreaItem> districtItem = MallCreateAddressActivity.getDistrictMap(activity).get(parID);
                    if (districtItem == null) {
                        districtItem = new ArrayList<>();
                    }
                    districtItem.add(item);
                    MallCreateAddressActivity.getDistrictMap(activity).remove(parID);
                    MallCreateAddressActivity.getDistrictMap(activity).put(parID, districtItem);
                }

            }
        }
        // The message is sent from this background thread, and the handler delivers it on its own
        // looper, where the UI can use the grouped data.
        if (MallCreateAddressActivity.getHandler(activity) != null) {
            Message msg = MallCreateAddressActivity.getHandler(activity).obtainMessage(0);
            MallCreateAddressActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
