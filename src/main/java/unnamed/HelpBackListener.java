/*
 * Back handler on the help page's title bar. It passes the press to the page's static finish
 * helper.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.TitleBar;

public class HelpBackListener implements TitleBar.OnBackListener {
    final Help help;

    public HelpBackListener(final Help help) {
        this.help = help;
    }

    @Override
    public void onBack(View v) {
        Help.finishPageFor(help);
    }
}
