/*
 * Named background thread that deletes the first-time history through the engine's first-time
 * manager, keeping that work off the thread that starts it.
 */
package unnamed;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.engine.BTEngine;

public class FirstTimeCleanupThread extends Thread
{
    final AddRecoder recorder;
    
    public FirstTimeCleanupThread(AddRecoder r, String name)
    {
        super(name);
        this.recorder = r;
    }
    
    @Override
    public void run()
    {
        BTEngine.singleton().getFirstTimeMgr().deleteFtHistory();
    }
}
