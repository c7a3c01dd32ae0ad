/*
 * Moves the welcome page indicator to the selected page using the ic_indi_selected and
 * ic_indi_selected_blue drawables, and switches its visibility according to the page number.
 */
package unnamed;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.ScrollLayout;
import com.dw.btime.shopping.view.Welcome;

public class WelcomePageSelectedListener implements ScrollLayout.OnPageSelectedListener{
    final Welcome welcome;

    public WelcomePageSelectedListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onPageSelected(int page) {
        Welcome.getIndicator(this.welcome).setCurrentPage(page, R.drawable.ic_indi_selected, R.drawable.ic_indi_selected_blue);
        // the indicator is hidden on the last page
        if (page == 3){
            Welcome.setIndicatorVisible(this.welcome, false);
        }else{
            Welcome.setIndicatorVisible(this.welcome, true);
        }
    }
}
