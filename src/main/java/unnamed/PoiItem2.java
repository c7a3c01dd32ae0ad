/*
 * POI entry for the location list that passes 1 to the Item constructor; LocationListAdapter draws
 * any item whose type is not 0 as a PoiItem2.
 */
package unnamed;

import com.amap.api.services.core.LatLonPoint;
import com.dw.btime.shopping.view.Common.Item;

public class PoiItem2 extends Item {
    public String name;
    public String title;
    public String detail;
    public String subtitle;
    public LatLonPoint location;
    public int kind;
    public boolean selected;

    public PoiItem2() {
        super(1);
    }
}
