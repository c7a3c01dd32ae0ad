/*
 * Dialog item listener that copies the selected name into the return screen's remark field,
 * reaching the activity through the owner listener.
 */
package unnamed;

import android.text.TextUtils;

import com.dw.btime.shopping.mall.MallReturnGoodsActivity;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

class ReasonItemClickListener implements BTDialog.OnDlgListItemClickListener {
    final MallReturnGoodsReasonClickListener owner;
    private final String[] names;

    ReasonItemClickListener(MallReturnGoodsReasonClickListener owner, String[] names) {
        this.owner = owner;
        this.names = names;
    }

    @Override
    public void onListItemClick(int which) {
        // An out-of-range index or an empty name leaves the remark field unchanged.
        if (which >= 0 && which < names.length) {
            if (!TextUtils.isEmpty(names[which])) {
                MallReturnGoodsActivity.getRemarkEdit(owner.activity).setText(names[which]);
            }
        }
    }
}
