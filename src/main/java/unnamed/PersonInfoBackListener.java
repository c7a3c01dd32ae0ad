/*
 * Title-bar back handler that hands control to PersonInfo.finishEditing instead of finishing the
 * activity directly.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.PersonInfo;
import com.dw.btime.shopping.TitleBar;

public class PersonInfoBackListener implements TitleBar.OnBackListener {
    final PersonInfo info;

    public PersonInfoBackListener(PersonInfo info) {
        this.info = info;
    }

    @Override
    public void onBack(View v) {
        PersonInfo.finishEditing(info);
    }
}
