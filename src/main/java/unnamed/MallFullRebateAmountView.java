package unnamed;

import com.dw.btime.shopping.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.mall.MallFullRebateActivity;

/**
 * Row view that shows a rebate amount inside a formatted string resource, or blank text when the
 * amount is zero or less.
 */
public class MallFullRebateAmountView extends RelativeLayout {
    final MallFullRebateActivity activity;
    private TextView amountView;

    public MallFullRebateAmountView(MallFullRebateActivity activity, Context context) {
        super(context);
        this.activity = activity;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View layout = layoutInflater.inflate(R.layout.mall_full_rebate_amount_item, this, true);
        this.amountView = (TextView) layout.findViewById(R.id.amount_tv);
    }

    /**
     * A null item leaves the previous text in place, which matters when the view is recycled.
     */
    public void bind(MallFullRebateAmountItem amountItem) {
        if (amountItem != null) {
            if (amountItem.amount > 0.0f) {
                // The amount is shown with two decimals, e.g. 12.5 becomes 12.50 inside the tip
                // string; String.format uses the default locale.
                this.amountView.setText(getResources().getString(R.string.str_mall_full_rebate_price_tip, String.format("%.2f", Float.valueOf(amountItem.amount))));
            } else {
                this.amountView.setText("");
            }
        }
    }
}
