/*
 * Source picker for the AddRecoder screen. Item 0 starts video capture, item 1 opens gallery
 * selection for the current baby id, and any other position does nothing.
 */
package unnamed;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.view.BTDialog;

public class RecorderCaptureSourceListener implements BTDialog.OnDlgListItemClickListener
{
    final AddRecoder recorder;
    
    public RecorderCaptureSourceListener(AddRecoder r)
    {
        this.recorder = r;
    }
    
    @Override
    public void onListItemClick(int pos)
    {
        if(pos == 0)
        {
            recorder.captureVideo();
        }
        else if(pos == 1)
        {
            recorder.selectVideoFromGallery(AddRecoder.getBabyId(recorder), true);
        }
    }
}
