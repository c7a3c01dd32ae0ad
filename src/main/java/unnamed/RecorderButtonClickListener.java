/*
 * Click handler that asks the AddRecoder screen to show its delete dialog, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddRecoder;

/**
 *操作按钮监听器
 */
public class RecorderButtonClickListener implements View.OnClickListener 
{
    final AddRecoder recorder;
    
    public RecorderButtonClickListener(AddRecoder r) 
    {
        this.recorder = r;
    }
    
    @Override
    public void onClick(View v) 
    {
        AddRecoder.callShowDeleteDialog(recorder);
    }
}
