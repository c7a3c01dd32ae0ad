/*
 * Click handler that opens the AddRecoder screen's privacy picker, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddRecoder;

public class RecorderClickListener implements View.OnClickListener
{
    final AddRecoder recorder;
    
    public RecorderClickListener(AddRecoder r)
    {
        recorder = r;
    }
    
    @Override
    public void onClick(View v)
    {
        AddRecoder.callOpenPrivacyPicker(recorder);
    }
}
