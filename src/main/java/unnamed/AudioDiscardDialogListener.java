package unnamed;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.media.AudioRecorder;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class AudioDiscardDialogListener implements OnDlgClickListener 
{
    final AddRecoder recorder;
    
    public AudioDiscardDialogListener(AddRecoder r) 
    {
        this.recorder = r;
    }
    
    @Override
    public void onPositiveClick() 
    {
        // Recording is stopped before the recorder is released and its file deleted.
        AddRecoder.stopRecording(recorder);
        if (AddRecoder.getAudioRecorder(recorder) != null) 
        {
            AddRecoder.getAudioRecorder(recorder).release();
            AddRecoder.getAudioRecorder(recorder).deleteAudio();
            // Cleared so later code does not reuse the released recorder.
            AddRecoder.setAudioRecorder(recorder, (AudioRecorder)null);
        }
        AddRecoder.hideSoftKeyBoard(recorder, AddRecoder.getEditView(recorder));
        if (AddRecoder.shouldNotifyResult(recorder)) 
        {
            // Reports a discarded result only when the caller expects one.
            AddRecoder.notifyResult(recorder, false, 1);
        }
        recorder.finish();
    }
    
    @Override
    public void onNegativeClick() 
    {
    }
}
