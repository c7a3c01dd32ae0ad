/*
 * Title-bar OK handler that starts SelectActPrivacyActivity for a result from the secret-tip path,
 * passing the privacy type, baby id and activity id from RelativeSelectListActivity and marking it
 * as edited.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.RelativeSelectListActivity;
import com.dw.btime.shopping.SelectActPrivacyActivity;
import com.dw.btime.shopping.TitleBar.OnOkListener;

public class RelativeSelectListSecretOkListener implements OnOkListener {

    final RelativeSelectListActivity activity;

    public RelativeSelectListSecretOkListener(final RelativeSelectListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onOk(View v) {
        Intent intent= new Intent(this.activity, SelectActPrivacyActivity.class);
        intent.putExtra("is_from_secret_tip", true);
        intent.putExtra("privacy_type", RelativeSelectListActivity.getPrivacyType(this.activity));
        intent.putExtra("bid", RelativeSelectListActivity.getBabyId(this.activity));
        // Unlike the care-path listener, this one sends actId and is_from_secret_tip instead of
        // pgnt_from_care; both use request code 118.
        intent.putExtra("actId", RelativeSelectListActivity.getActivityId(this.activity));
        intent.putExtra("is_edited", true);
        this.activity.startActivityForResult(intent, 118);
    }

}
