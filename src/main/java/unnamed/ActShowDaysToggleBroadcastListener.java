/*
 * Click handler that flips the engine config's act-show-days flag and then tells the rest of the
 * app about the change by sending an action_is_act_time_change broadcast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.ActiListItemView;

public class ActShowDaysToggleBroadcastListener implements View.OnClickListener {
    final ActiListItemView view;

    public ActShowDaysToggleBroadcastListener(ActiListItemView view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        boolean showActTime = BTEngine.singleton()
                .getConfig().isActShowDays();
        BTEngine.singleton()
                .getConfig().setIsActShowDays(!showActTime);
        // The broadcast is sent only after the new value is written, so a receiver that reads the
        // config gets the updated flag.
        view.getContext().sendBroadcast(new Intent(
                "action_is_act_time_change"));
    }
}
