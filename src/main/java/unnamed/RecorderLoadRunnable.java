/*
 * UI task posted by RecorderLoadThread that passes the loaded item count to
 * AddRecoder.callOnUrisLoaded.
 */
package unnamed;

import com.dw.btime.shopping.AddRecoder;

class RecorderLoadRunnable implements Runnable
{
    final RecorderLoadThread loader;
    private final int count;
    
    RecorderLoadRunnable(RecorderLoadThread pl, int p)
    {
        loader = pl;
        count = p;
    }
    
    @Override
    public void run()
    {
        AddRecoder.callOnUrisLoaded(loader.recorder, count);
    }
}
