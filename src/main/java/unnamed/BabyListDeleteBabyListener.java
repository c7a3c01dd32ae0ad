/*
 * Confirms removing one baby. The positive button asks the engine's BabyMgr to remove the current
 * user id as relative of the baby at the captured position, then logs a Delete baby event. The
 * negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.view.BTDialog;

import java.util.HashMap;
import java.util.Map;

public class BabyListDeleteBabyListener implements BTDialog.OnDlgClickListener
{
    final BabyListActivity activity;
    /**
     * Index into activity.mBabyList captured when the dialog is built and read again only when the
     * button is pressed.
     */
    private final int position;

    public BabyListDeleteBabyListener(BabyListActivity activity, int position)
    {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onPositiveClick()
    {
        BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
        long userId = BTEngine.singleton().getUserMgr().getUID();
        // The removal request is issued before the analytics event is logged.
        babyMgr.removeRelative(activity.mBabyList.get(position).babyId, userId);

        Map<String, String> params = new HashMap<String, String>();
        // Guardian is YES only when the entry's right equals 1; any other value, including 0, logs
        // NO.
        params.put("Guardian", activity.mBabyList.get(position).right == 1 ? "YES" : "NO");
        Flurry.logEvent("Delete baby", params);
    }

    @Override
    public void onNegativeClick()
    {
        // do nothing
    }
}
