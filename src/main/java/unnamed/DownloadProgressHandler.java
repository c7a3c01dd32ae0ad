/*
 * Handles tick messages for a BaoPaiDownLoadDialog: each message whose what is 1 adds 300 to the
 * dialog's tick count and posts the next tick, and once the count reaches 1500 the dialog's
 * current progress is applied as a stage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.view.BaoPaiDownLoadDialog;

public class DownloadProgressHandler extends Handler
{
    final BaoPaiDownLoadDialog dialog;
    
    public DownloadProgressHandler(BaoPaiDownLoadDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        if(1 == msg.what)
        {
            BaoPaiDownLoadDialog.setTickCount(dialog, BaoPaiDownLoadDialog.getTickCount(dialog) + 300);
            BaoPaiDownLoadDialog.postTick(dialog);
            // Starting from 0, the fifth tick brings the count to 1500, and every later tick
            // passes this check too because the count is never lowered here.
            if(BaoPaiDownLoadDialog.getTickCount(dialog) >= 1500)
            {
                BaoPaiDownLoadDialog.applyProgressStage(dialog, BaoPaiDownLoadDialog.getProgress(dialog));
            }
        }
    }
}
