/*
 * Caches the title, arrow icon and divider views of one location-list row, so
 * ChooseProvinceAdapter can rebind a recycled row without looking them up again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.ChooseProvince;

public class ChooseProvinceViewHolder {
    TextView title;
    ImageView icon;
    View divider;
    final ChooseProvince province;

    ChooseProvinceViewHolder(ChooseProvince province) {
        this.province = province;
    }
}
