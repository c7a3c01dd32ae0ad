/*
 * Footer row of the goods card list. It inflates a layout holding one action button into itself
 * and sends the button's clicks to the listener returned by the activity's getClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallGoodsCardActivity;

public class GoodsCardFooterView extends LinearLayout {
    public GoodsCardFooterView(MallGoodsCardActivity activity, Context context) {
        super(context);
        this.activity = activity;
        // With attachToRoot true, inflate returns this view, so findViewById searches the layout
        // that was just inflated.
        this.actionButton = (Button)((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.mall_goods_card_del_invalid_item, this, true).findViewById(R.id.action_button);
        this.actionButton.setOnClickListener(MallGoodsCardActivity.getClickListener(activity));
    }

    private Button actionButton;

    final MallGoodsCardActivity activity;
}
