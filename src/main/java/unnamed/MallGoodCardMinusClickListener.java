/*
 * Handles the minus button of a goods card. With a network connection, it passes the card's gid to
 * the operation listener's onMinus. Without one, it shows the common error for code 200 instead
 * and never calls the listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.mall.view.MallGoodCardItemView;
import com.dw.btime.shopping.util.Utils;

public class MallGoodCardMinusClickListener implements View.OnClickListener {
    final MallGoodCardItemView cardView;
    /**
     * Needed both for the network check and for showing the error.
     */
    private final Context context;

    public MallGoodCardMinusClickListener(MallGoodCardItemView mallGoodCardItemView, Context context) {
        this.cardView = mallGoodCardItemView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (Utils.networkIsAvailable(this.context)) {
            if (MallGoodCardItemView.getOperListener(this.cardView) != null) {
                MallGoodCardItemView.getOperListener(this.cardView).onMinus(MallGoodCardItemView.getGid(this.cardView));
            }
        } else {
            CommonUI.showError(context, 200);
        }
    }
}
