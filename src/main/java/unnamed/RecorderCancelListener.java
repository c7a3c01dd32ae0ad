package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.AddRecoder;

public class RecorderCancelListener implements DialogInterface.OnCancelListener 
{
    final AddRecoder recorder;
    
    public RecorderCancelListener(AddRecoder r) 
    {
        this.recorder = r;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) 
    {
        // Marked canceled before finish so the activity can tell a cancel from a normal exit.
        AddRecoder.setCanceled(recorder, true);
        recorder.finish();
    }
}
