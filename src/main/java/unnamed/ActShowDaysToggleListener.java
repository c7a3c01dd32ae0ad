/*
 * Click handler that inverts the act-show-days setting in the engine config and broadcasts
 * action_is_act_time_change, with the same code as ActShowDaysToggleBroadcastListener.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.ActiListItemView;

public class ActShowDaysToggleListener implements View.OnClickListener{
    final ActiListItemView view;

    public ActShowDaysToggleListener(ActiListItemView view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        // The flag is read and then written back inverted, so each click toggles from whatever
        // value is stored at that moment.
        boolean showActTime = BTEngine.singleton()
                .getConfig().isActShowDays();
        BTEngine.singleton()
                .getConfig().setIsActShowDays(!showActTime);
        view.getContext().sendBroadcast(new Intent(
                "action_is_act_time_change"));
    }
}
