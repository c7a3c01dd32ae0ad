/*
 * Behaves the same as RecorderPageListener: each selected page is passed to the given Indicator
 * along with the focused and unfocused drawables.
 */
package unnamed;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.Indicator;
import com.dw.btime.shopping.view.ScrollLayout;

public class RecorderPageListenerAlt implements ScrollLayout.OnPageSelectedListener
{
    final AddRecoder recorder;
    private final Indicator indicator;
    
    public RecorderPageListenerAlt(AddRecoder r, Indicator i) {
        this.recorder = r;
        this.indicator = i;
    }
    
    @Override
    public void onPageSelected(int page) {
        indicator.setCurrentPage(page, R.drawable.page_indicator_focused, R.drawable.page_indicator_unfocused);
    }
}
