/*
 * Answers the delete confirmation dialog for one activity. Confirming records a "Delete activity"
 * event and asks the activity manager to delete the item, passing the year and month of its
 * activity time; cancelling runs no code.
 */
package unnamed;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.UploadRecoderActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

import java.util.GregorianCalendar;

public class UploadRecoderDeleteDialogListener implements OnDlgClickListener
{
    private final Activity item;
    final UploadRecoderActivity recoderActivity;
    
    public UploadRecoderDeleteDialogListener(final UploadRecoderActivity recoderActivity, final Activity item) {
        this.recoderActivity = recoderActivity;
        this.item = item;
    }
    
    @Override
    public void onPositiveClick() {
        Flurry.logEvent("Delete activity");
        final GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(this.item.getActiTime());
        // Calendar field 1 is the year.
        final int value = gregorianCalendar.get(1);
        // Field 2 is the zero-based month, so adding 1 gives 1 to 12; a time in March yields 2 + 1
        // = 3.
        final int n = gregorianCalendar.get(2) + 1;
        BTEngine.singleton().getActivityMgr().deleteActivity(this.item, value, n);
    }
    
    @Override
    public void onNegativeClick() {
    }
}
