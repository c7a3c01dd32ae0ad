/*
 * Cancel handler for the relative screen: the keyboard is dismissed from the relative text field
 * before the activity finishes, and no result is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.OtherRelative;
import com.dw.btime.shopping.TitleBar;

public class OtherRelativeCancelListener implements TitleBar.OnCancelListener {
    final OtherRelative relative;

    public OtherRelativeCancelListener(OtherRelative relative) {
        this.relative = relative;
    }

    @Override
    public void onCancel(View v) {
        OtherRelative.dismissKeyboard(relative, OtherRelative.getRelativeEditText(relative));
        relative.finish();
    }
}
