/*
 * Title-bar cancel handler that hides the keyboard for the content input before asking the
 * AddRecoder screen to exit the editor.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.TitleBar;

public class RecorderTitleCancelListener implements TitleBar.OnCancelListener 
{
    final AddRecoder recorder;
    
    public RecorderTitleCancelListener(AddRecoder r) 
    {
        this.recorder = r;
    }
    
    @Override
    public void onCancel(View v) 
    {
        AddRecoder.callHideKeyboard(recorder, AddRecoder.getContentInput(recorder));
        AddRecoder.callExitEditor(recorder);
    }
}
