/*
 * Cancel handler on the help page's title bar. Like back, it closes the page through the page's
 * static finish helper.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.TitleBar;

public class HelpCancelListener implements TitleBar.OnCancelListener {
    final Help help;

    public HelpCancelListener(final Help help) {
        this.help = help;
    }

    @Override
    public void onCancel(View v) {
        Help.finishPageFor(help);
    }
}
