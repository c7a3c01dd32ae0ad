/*
 * Dialog item listener that writes the chosen reason name into the return screen's remark field,
 * reaching the activity through the owner listener that opened the dialog.
 */
package unnamed;

import android.text.TextUtils;

import com.dw.btime.shopping.mall.MallReturnGoodsActivity;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

class MamiReasonItemClickListener implements BTDialog.OnDlgListItemClickListener {
    final MallReturnGoodsReasonClickListener owner;
    private final String[] names;

    MamiReasonItemClickListener(MallReturnGoodsReasonClickListener owner, String[] names) {
        this.owner = owner;
        this.names = names;
    }

    @Override
    public void onListItemClick(int which) {
        // Indices outside the array and empty names are ignored, so the field keeps its text.
        if (which >= 0 && which < names.length) {
            if (!TextUtils.isEmpty(names[which])) {
                MallReturnGoodsActivity.getRemarkEdit(owner.activity).setText(names[which]);
            }
        }
    }
}
