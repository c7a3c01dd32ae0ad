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
        // Marked canceled before finish so the loading thread stops and posts no result.
        AddRecoder.setLoadCancelled(recorder, true);
        recorder.finish();
    }
}
