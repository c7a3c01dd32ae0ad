/*
 * Title-bar back listener that holds the baby list screen and forwards each back tap to
 * ParentAstBabyList.finishList; the tapped view is not used.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.parentassist.ParentAstBabyList;

/**
 * Title-bar back on the parent-assist baby list: closes it with RESULT_OK, as the Back key does.
 */
public class ParentAstBabyBackListener implements TitleBar.OnBackListener {
    final ParentAstBabyList list;

    public ParentAstBabyBackListener(ParentAstBabyList list) {
        this.list = list;
    }

    @Override
    public void onBack(View v) {
        ParentAstBabyList.finishList(list);
    }
}
