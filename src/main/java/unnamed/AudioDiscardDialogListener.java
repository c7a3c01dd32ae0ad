/*
 * Handles the discard-confirmation dialog for the AddRecoder screen. Confirming releases and
 * deletes any held audio recorder, hides the keyboard, sets a share result when the screen came
 * from a share intent, and closes the screen. Cancelling does nothing.
 */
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
        // release() ends a recording in progress before the file is deleted.
        if (AddRecoder.getRecorder(recorder) != null) 
        {
            AddRecoder.getRecorder(recorder).release();
            AddRecoder.getRecorder(recorder).deleteAudio();
            // The reference is cleared so the screen no longer holds the released recorder.
            AddRecoder.setRecorder(recorder, (AudioRecorder)null);
        }
        AddRecoder.callHideKeyboard(recorder, AddRecoder.getContentInput(recorder));
        if (AddRecoder.isFromIntentShare(recorder)) 
        {
            AddRecoder.callSetShareResult(recorder, false, 1);
        }
        recorder.finish();
    }
    
    @Override
    public void onNegativeClick() 
    {
    }
}
