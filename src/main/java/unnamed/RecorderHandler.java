/*
 * Message handler for the AddRecoder screen. Because it uses the no-argument Handler constructor,
 * it is bound to the looper of the thread that creates it, so messages run there.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.AddRecoder;

public class RecorderHandler extends Handler 
{
    final AddRecoder recorder;
    
    public RecorderHandler(AddRecoder r) 
    {
        this.recorder = r;
    }
    
    @Override
    public void handleMessage(Message msg) 
    {
        switch (msg.what) 
        {
        // Message 101 refreshes the location line; other codes are ignored.
        case 101:
            AddRecoder.callRefreshLocationText(recorder);
            break;
        default:
            break;
        }
    }
}
