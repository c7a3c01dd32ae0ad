/*
 * Opens NoDisturbActivity on click, with the AlertAndNotify screen as the Intent's context. No
 * extras are passed and no result is requested.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.AlertAndNotify;
import com.dw.btime.shopping.NoDisturbActivity;

public class NoDisturbClickListener implements View.OnClickListener {

    final AlertAndNotify alertAndNotify;

    public NoDisturbClickListener(AlertAndNotify alert){
        alertAndNotify = alert;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(alertAndNotify, NoDisturbActivity.class);
        alertAndNotify.startActivity(intent);
    }
}
