/*
 * Runnable that calls invalidate on the given LargeView each time it runs, asking for the view to
 * be redrawn.
 */
package unnamed;

import com.dw.btime.shopping.view.LargeView;

public class LargeViewInvalidateTask implements Runnable
{
    final LargeView largeView;
    
    public LargeViewInvalidateTask(LargeView largeView)
    {
        this.largeView = largeView;
    }
    
    @Override
    public void run()
    {
        largeView.invalidate();
    }
    
}
