/*
 * Opens SettingBabyNewsActivity from the AlertAndNotify screen, using that screen as the Intent's
 * context. No extras are passed and no result is awaited.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.AlertAndNotify;
import com.dw.btime.shopping.SettingBabyNewsActivity;

public class BabyNewsClickListener implements View.OnClickListener {

    final AlertAndNotify alertAndNotify;

    public BabyNewsClickListener(AlertAndNotify alert){
        alertAndNotify = alert;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(alertAndNotify, SettingBabyNewsActivity.class);
        alertAndNotify.startActivity(intent);
    }
}
