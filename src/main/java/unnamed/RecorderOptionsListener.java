/*
 * Turns a pick in the AddRecoder screen's photo-source list into an action. The option array given
 * at construction tells it which list layout was shown.
 */
package unnamed;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.view.BTDialog;

public class RecorderOptionsListener implements BTDialog.OnDlgListItemClickListener {
    final AddRecoder recorder;
    private final String[] options;
    
    public RecorderOptionsListener(AddRecoder r, String[] optionsArray) {
        this.recorder = r;
        this.options = optionsArray;
    }
    
    @Override
    public void onListItemClick(int pos) {
        // Only lists of two or three entries act, and only the first two positions do anything;
        // both are blocked once the photo limit is reached.
        if(options != null)
        {
            // In a two-entry list, position 0 is the camera and position 1 the gallery; for
            // example, pos 1 with room left calls callPickFromGallery.
            if(options.length == 2)
            {
                if(pos == 0)
                {
                    // The limit is checked on each tap rather than once when the listener is
                    // built.
                    if(!AddRecoder.callIsPhotoLimitReached(recorder))
                    {
                        AddRecoder.callStartCamera(recorder);
                    }
                }
                else if(pos == 1)
                {
                    if(!AddRecoder.callIsPhotoLimitReached(recorder))
                    {
                        AddRecoder.callPickFromGallery(recorder);
                    }
                }
            }
            else if(options.length == 3)
            {
                // Same mapping as the two-entry case; for example, pos 0 with room left calls
                // callStartCamera.
                if(pos == 0)
                {
                    if(!AddRecoder.callIsPhotoLimitReached(recorder))
                    {
                        AddRecoder.callStartCamera(recorder);
                    }
                }
                else if(pos == 1)
                {
                    if(!AddRecoder.callIsPhotoLimitReached(recorder))
                    {
                        AddRecoder.callPickFromGallery(recorder);
                    }
                }
            }
        }
    }
}
