/*
 * Keeps a page indicator in step with a paged scroll layout. Each selected page index is passed to
 * the indicator together with the focused and unfocused dot drawables, so the indicator can redraw
 * its dots for the new page.
 */
package unnamed;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumAddPostBaseActivity;
import com.dw.btime.shopping.view.Indicator;
import com.dw.btime.shopping.view.ScrollLayout.OnPageSelectedListener;

public class AddPostPageSelectedListener implements OnPageSelectedListener {
    private final Indicator indicator;
    final ForumAddPostBaseActivity activity;

    public AddPostPageSelectedListener(ForumAddPostBaseActivity activity, Indicator indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int page) {
        this.indicator.setCurrentPage(page, R.drawable.page_indicator_focused, R.drawable.page_indicator_unfocused);
    }
}
