/*
 * Page-change listener that passes each selected page number to the given Indicator, together with
 * the focused and unfocused drawables it uses.
 */
package unnamed;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.Indicator;
import com.dw.btime.shopping.view.ScrollLayout;

public class RecorderPageListener implements ScrollLayout.OnPageSelectedListener
{
    final AddRecoder recorder;
    private final Indicator indicator;
    
    public RecorderPageListener(AddRecoder r, Indicator i)
    {
        recorder = r;
        indicator = i;
    }
    
    @Override
    public void onPageSelected(int page)
    {
        indicator.setCurrentPage(page, R.drawable.page_indicator_focused, R.drawable.page_indicator_unfocused);
    }
}
