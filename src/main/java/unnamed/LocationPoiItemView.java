/*
 * Row view for one POI entry in the location list, inflated from location_list_item. bind sets the
 * title, the detail text and a left icon from the item's kind and selected flag. Rows are
 * recycled, so bind resets the title color and sets the detail visibility on every call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.LocationActivity;
import com.dw.btime.shopping.R;

public class LocationPoiItemView extends LinearLayout {
    final LocationActivity activity;
    private ImageView checkIcon;
    private TextView detailView;
    private TextView titleView;

    LocationPoiItemView(LocationActivity locationActivity, Context context) {
        super(context);
        this.activity = locationActivity;
        LocationActivity.getInflater(locationActivity).inflate(R.layout.location_list_item, this, true);
        this.checkIcon = (ImageView) findViewById(R.id.left_icon);
        this.titleView = (TextView) findViewById(R.id.title_txt);
        this.detailView = (TextView) findViewById(R.id.detail_txt);
    }

    void bind(PoiItem2 poiItem2) {
        this.titleView.setText(poiItem2.title);
        this.titleView.setTextColor(LocationActivity.getNormalColor(this.activity));
        // Kind 1 shows its detail text when there is any. Kind 0 hides the detail and uses the
        // selected title color. Any other kind hides the detail and shows the triangle icon.
        if (poiItem2.kind == 1) {
            this.detailView.setVisibility(0);
            if (!TextUtils.isEmpty(poiItem2.detail)) {
                this.detailView.setText(poiItem2.detail);
            } else {
                this.detailView.setVisibility(8);
            }
        } else {
            if (poiItem2.kind == 0) {
                this.titleView.setTextColor(LocationActivity.getSelectedColor(this.activity));
            } else {
                this.checkIcon.setVisibility(0);
                this.checkIcon.setImageResource(R.drawable.triangle);
            }
            this.detailView.setVisibility(8);
        }
        // For kinds 0 and 1 the icon marks selection. INVISIBLE rather than GONE keeps the icon's
        // space in the layout when the row is not selected.
        if (poiItem2.kind == 0 || poiItem2.kind == 1) {
            if (poiItem2.selected) {
                this.checkIcon.setVisibility(0);
                this.checkIcon.setImageResource(R.drawable.ic_loc_selected);
                return;
            }
            this.checkIcon.setVisibility(4);
        }
    }
}
