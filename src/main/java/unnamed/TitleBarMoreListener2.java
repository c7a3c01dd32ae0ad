/*
 * Opens the activity's options dialog whenever the title bar's more action fires, by passing the
 * stored activity to initOptionsDialog.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;

public class TitleBarMoreListener2 implements TitleBar.OnMoreListener{

    final TreasuryArtCommentActivity activity;

    public TitleBarMoreListener2(TreasuryArtCommentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMore(View view) {
        TreasuryArtCommentActivity.initOptionsDialog(activity);
    }
}
