/*
 * Title-bar add handler on the growth view screen. If Utils.isDueDate holds for the baby's
 * birthday, it opens the birthday dialog instead. Otherwise it starts the input screen in add mode
 * with request code 31.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.GrowthInputActivity;
import com.dw.btime.shopping.GrowthViewActivity;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.util.Utils;

import java.util.Date;

public class GrowthViewAddListener implements TitleBar.OnAddListener {
    final GrowthViewActivity activity;

    public GrowthViewAddListener(GrowthViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdd(View v) {
        // birth stays null when no baby is loaded and is still passed to isDueDate.
        Date birth = null;
        if (GrowthViewActivity.getBaby(activity) != null) {
            birth = GrowthViewActivity.getBaby(activity).getBirthday();
        }
        if (Utils.isDueDate(birth)) {
            GrowthViewActivity.openBirthdayDialog(activity);
        } else {
            Intent intent = new Intent(activity, GrowthInputActivity.class);
            intent.putExtra("bid", GrowthViewActivity.getBabyId(activity));
            intent.putExtra("add_growth", true);
            activity.startActivityForResult(intent, 31);
        }
    }
}
