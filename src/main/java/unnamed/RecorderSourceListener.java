/*
 * Video source picker that records where the video comes from before acting. Position 0 sets the
 * from-camera flag and starts capture. Position 1 clears the flag and opens the gallery for the
 * current baby id.
 */
package unnamed;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.view.BTDialog;

public class RecorderSourceListener implements BTDialog.OnDlgListItemClickListener
{
    final AddRecoder recorder;
    
    public RecorderSourceListener(AddRecoder r) 
    {
        this.recorder = r;
    }
    
    @Override
    public void onListItemClick(int pos) 
    {
        if(pos == 0) 
        {
            AddRecoder.setFromCamera(recorder, true);
            recorder.captureVideo();
        } 
        else if(pos == 1)
        {
            AddRecoder.setFromCamera(recorder, false);
            recorder.selectVideoFromGallery(AddRecoder.getBabyId(recorder), true);
        }
    }
}
