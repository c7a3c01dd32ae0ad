package unnamed;

import android.view.View;

import com.dw.btime.shopping.SelectBabyDialog;
import com.dw.btime.shopping.TitleBar;

/**
 * Back sets a share result with arguments 0 and 1, then closes the dialog.
 */
public class SelectBabyDialogBackListener implements TitleBar.OnBackListener {
    final SelectBabyDialog dialog;

    public SelectBabyDialogBackListener(SelectBabyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBack(View v) {
        SelectBabyDialog.setShareResult(dialog, 0, 1);
        dialog.finish();
    }
}
