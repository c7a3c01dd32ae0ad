/*
 * On confirm, releases and deletes any held audio recorder, hides the keyboard and closes the
 * AddRecoder screen. If the screen was editing a local activity, it also asks the activity manager
 * to cancel that edit by baby id and activity id. Cancelling does nothing.
 */
package unnamed;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.media.AudioRecorder;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class EditCancelDialogListener implements OnDlgClickListener 
{
    final AddRecoder recorder;
    
    public EditCancelDialogListener(AddRecoder r) 
    {
        this.recorder = r;
    }
    
    @Override
    public void onPositiveClick() 
    {
        if (AddRecoder.getRecorder(recorder) != null) 
        {
            AddRecoder.getRecorder(recorder).release();
            AddRecoder.getRecorder(recorder).deleteAudio();
            AddRecoder.setRecorder(recorder, (AudioRecorder)null);
        }
        AddRecoder.callHideKeyboard(recorder, AddRecoder.getContentInput(recorder));
        recorder.finish();
        // This runs after finish(), which only requests the close, so the screen's fields can
        // still be read here.
        if (AddRecoder.isFromEdit(recorder) && ActivityMgr.isLocal(AddRecoder.getEditActivity(recorder))) 
        {
            BTEngine.singleton().getActivityMgr()
                    .cancelEditLocalActivity(AddRecoder.getBabyId(recorder),
                            AddRecoder.getActiItem(recorder).actId);
        }
    }
    
    @Override
    public void onNegativeClick() 
    {
    }
}
