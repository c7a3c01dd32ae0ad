/*
 * Click handler that passes a left-button press to the title bar's listener through
 * onPregLeftClick when a listener is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.view.PgntTitleBar;

public class TitleBarLeftClickListener implements View.OnClickListener {
    final PgntTitleBar bar;

    public TitleBarLeftClickListener(PgntTitleBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (PgntTitleBar.getListener(bar) != null) {
            PgntTitleBar.getListener(bar).onPregLeftClick();
        }
    }
}
