/*
 * Deletes the record being edited in AddRecoder when the dialog's positive button is pressed. The
 * negative button does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AddRecoderDeleteListener implements BTDialog.OnDlgClickListener{

	final AddRecoder recoder;
	
	public AddRecoderDeleteListener(AddRecoder recoder){
		this.recoder = recoder;
	}
	
	@Override
	public void onPositiveClick() {
		// A record from the local timeline is removed as a pre-upload item. The screen then
		// finishes at once and returns act_deleted and actId to the caller.
		if(AddRecoder.isFromLocalTimeline(recoder)){
			BTEngine.singleton().getActivityMgr().deletePreUploadAct(AddRecoder.getActId(recoder));
			Intent intent = new Intent();
			intent.putExtra("act_deleted", true);
			intent.putExtra("actId", AddRecoder.getActId(recoder));
			recoder.setResult(Activity.RESULT_OK, intent);
			recoder.finish();
    	}else{
    		Flurry.logEvent("Delete activity");
    		int year, month;
    		// A stored year or month of 0 means neither is used, so both come from the activity's
    		// time. Calendar.MONTH is zero-based, so a March time gives 2 + 1 = 3.
    		if(AddRecoder.getActYear(recoder) == 0 || AddRecoder.getActMonth(recoder) == 0){
    			GregorianCalendar cal = new GregorianCalendar();
        		cal.setTime(AddRecoder.getEditActivity(recoder).getActiTime());
        		year = cal.get(Calendar.YEAR);
        		month = cal.get(Calendar.MONTH) + 1;
    		}else{
    			year = AddRecoder.getActYear(recoder);
    			month = AddRecoder.getActMonth(recoder);
    		}
    		// This branch neither sets a result nor finishes the screen.
    		BTEngine.singleton().getActivityMgr().deleteActivity(AddRecoder.getEditActivity(recoder), year, month);
    	}
	}

	@Override
	public void onNegativeClick() {
		
	}

}
