/*
 * Title-bar OK handler that opens SelectActPrivacyActivity for a result, marked as coming from
 * care and as edited, with the baby id and current privacy type from RelativeSelectListActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.RelativeSelectListActivity;
import com.dw.btime.shopping.SelectActPrivacyActivity;
import com.dw.btime.shopping.TitleBar.OnOkListener;

public class RelativeSelectListPrivacyOkListener implements OnOkListener {

    final RelativeSelectListActivity activity;

    public RelativeSelectListPrivacyOkListener(final RelativeSelectListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onOk(View v) {
        Intent intent= new Intent(this.activity, SelectActPrivacyActivity.class);
        intent.putExtra("pgnt_from_care", true);
        intent.putExtra("bid", RelativeSelectListActivity.getBabyId(this.activity));
        intent.putExtra("is_edited", true);
        intent.putExtra("privacy_type", RelativeSelectListActivity.getPrivacyType(this.activity));
        // Request code 118 is also the one the secret-tip OK listener uses, so the activity's
        // result handler gets both under one code.
        this.activity.startActivityForResult(intent, 118);
    }

}
