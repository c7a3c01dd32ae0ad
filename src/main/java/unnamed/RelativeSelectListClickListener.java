/*
 * Click handler on RelativeSelectListActivity that ignores which view was tapped and calls
 * callOpenInvite on the activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelativeSelectListActivity;

public class RelativeSelectListClickListener implements View.OnClickListener{
    RelativeSelectListActivity activity;

    public RelativeSelectListClickListener(final RelativeSelectListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RelativeSelectListActivity.callOpenInvite(this.activity);
    }

}
