package unnamed;

import com.dw.btime.shopping.AddRecoder;

import java.util.ArrayList;

public class RecorderLoadThread extends Thread 
{
    final AddRecoder recorder;
    private final ArrayList items;
    
    public RecorderLoadThread(AddRecoder r, String name, ArrayList it) 
    {
        super(name);
        this.recorder = r;
        this.items = it;
    }

    @Override
    public void run()
    {
        // Runs off the UI thread; the result is posted back only if loading was not cancelled.
        AddRecoder.callLoadUris(recorder, items);
        if (!AddRecoder.isLoadCancelled(recorder)) 
        {
            int pages = 0;
            if (items != null) 
            {
                // Count is the list size after loading, or 0 for a null list.
                pages = items.size();
            }
            recorder.runOnUiThread(new RecorderLoadRunnable(this, pages));
        }
    }
}
