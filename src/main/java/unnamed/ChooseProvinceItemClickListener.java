/*
 * Handles taps in the location list in two steps. At level 0 the tapped province is stored, its
 * cities are loaded into the shared item list and the adapter redraws. At any other level the
 * tapped city is stored and the activity finishes with RESULT_OK and a "select_location" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.ChooseProvince;

import java.util.List;

public class ChooseProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseProvince province;

    public ChooseProvinceItemClickListener(ChooseProvince province) {
        this.province = province;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw position counts header views, so subtracting them gives the adapter index; with
        // one header, tapping position 3 reads item 2.
        position -= ChooseProvince.getProvinceList(this.province).getHeaderViewsCount();
        if (ChooseProvince.getAdapter(this.province) != null) {
            if (ChooseProvince.getLevel(this.province) == 0) {
                ChooseProvince.setSelectedProvince(this.province, (String) ChooseProvince.getAdapter(this.province).getItem(position));
                List<String> clist = ChooseProvince.loadCities(this.province, ChooseProvince.getSelectedProvince(this.province));
                // If no city list loads, the list keeps showing provinces and the tap has no
                // further effect.
                if (clist != null) {
                    ChooseProvince.setItems(this.province, clist);
                    ChooseProvince.getAdapter(this.province).notifyDataSetChanged();
                    // Scrolls the newly loaded city list back to its top.
                    ChooseProvince.getProvinceList(this.province).setSelection(0);
                    return;
                }
                return;
            }
            ChooseProvince.setSelectedCity(this.province, (String) ChooseProvince.getAdapter(this.province).getItem(position));
            Intent intent = new Intent();
            // Province and city are joined by one space, so "A" and "B" yield "A B".
            intent.putExtra("select_location", ChooseProvince.getSelectedProvince(this.province) + " " + ChooseProvince.getSelectedCity(this.province));
            this.province.setResult(-1, intent);
            this.province.finish();
        }
    }
}
