/*
 * Closes the About screen when its title bar's back is pressed, by calling finish on the activity
 * given at construction.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.About;
import com.dw.btime.shopping.TitleBar;

/**
 * Title-bar back of About: closes the screen.
 */
public class AboutBackListener implements TitleBar.OnBackListener {
    final About about;

    public AboutBackListener(About about) {
        this.about = about;
    }

    public void onBack(View v) {
        about.finish();
    }
}
