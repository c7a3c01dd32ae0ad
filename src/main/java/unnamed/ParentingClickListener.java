/*
 * Opens SettingParentingActivity on click, using the AlertAndNotify screen as the Intent's
 * context. No extras are sent and no result is expected back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.AlertAndNotify;
import com.dw.btime.shopping.SettingParentingActivity;

public class ParentingClickListener implements View.OnClickListener {

    final AlertAndNotify alertAndNotify;

    public ParentingClickListener(AlertAndNotify alert){
        this.alertAndNotify = alert;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(alertAndNotify, SettingParentingActivity.class);
        alertAndNotify.startActivity(intent);
    }
}
