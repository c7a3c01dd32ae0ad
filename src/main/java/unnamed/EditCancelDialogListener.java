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
        if (AddRecoder.getAudioRecorder(recorder) != null) 
        {
            AddRecoder.getAudioRecorder(recorder).release();
            AddRecoder.getAudioRecorder(recorder).deleteAudio();
            AddRecoder.setAudioRecorder(recorder, (AudioRecorder)null);
        }
        AddRecoder.hideSoftKeyBoard(recorder, AddRecoder.getEditView(recorder));
        // The local edit is canceled after finish, only when editing a local activity.
        recorder.finish();
        if (AddRecoder.isEdit(recorder) && ActivityMgr.isLocal(AddRecoder.getEditActivity(recorder))) 
        {
            BTEngine.singleton().getActivityMgr()
                    .cancelEditLocalActivity(AddRecoder.getBid(recorder),
                            AddRecoder.getEditActivityInfo(recorder).actId);
        }
    }
    
    @Override
    public void onNegativeClick() 
    {
    }
}
