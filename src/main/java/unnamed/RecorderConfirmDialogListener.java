/*
 * Confirming this dialog deletes the AddRecoder screen's audio through callDeleteAudio; cancelling
 * leaves everything unchanged.
 */
package unnamed;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.view.BTDialog;

public class RecorderConfirmDialogListener implements BTDialog.OnDlgClickListener
{
    final AddRecoder recorder;
    
    public RecorderConfirmDialogListener(AddRecoder r)
    {
        recorder = r;
    }
    
    @Override
    public void onPositiveClick()
    {
        AddRecoder.callDeleteAudio(recorder);
    }
    
    @Override
    public void onNegativeClick()
    {
    }
}
