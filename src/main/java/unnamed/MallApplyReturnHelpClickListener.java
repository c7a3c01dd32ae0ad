/*
 * Opens the Help screen for the activity's description URL. The URL goes in the webview_url extra
 * and the action code 1011 in the webview_action extra, for Help to read when it starts.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.mall.MallApplyReturnActivity;

public class MallApplyReturnHelpClickListener implements View.OnClickListener {
    final MallApplyReturnActivity activity;

    public MallApplyReturnHelpClickListener(MallApplyReturnActivity mallApplyReturnActivity) {
        this.activity = mallApplyReturnActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, Help.class);
        intent.putExtra("webview_url", MallApplyReturnActivity.getDesUrl(this.activity));
        intent.putExtra("webview_action", 1011);
        this.activity.startActivity(intent);
    }
}
